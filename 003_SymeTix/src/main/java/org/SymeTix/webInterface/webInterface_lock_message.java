package org.SymeTix.webInterface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * Mensaje enviado al WebInterface para avisar de que está ocupado y que se debe esperar.
 */
@MessageMetadata(name = webInterface_lock_message.NAME)
public class webInterface_lock_message implements Serializable {
	/**
	 * Same fields as webInterface_unlock_message; unlike streamer and head messages, no timestamp
	 * or host.
	 */
	static final String NAME = "webInterface_lock";
	public int priority;
	public String owner;
	public String resource;
}
