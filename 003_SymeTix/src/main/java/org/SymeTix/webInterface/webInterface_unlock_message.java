package org.SymeTix.webInterface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * Mensaje para indicar al WebInterface que ya puede ser usado de nuevo.
 */
@MessageMetadata(name = webInterface_unlock_message.NAME)
public class webInterface_unlock_message implements Serializable {
	/**
	 * Must stay a compile-time constant, since the class annotation uses it.
	 */
	static final String NAME = "webInterface_unlock";
	public int priority;
	public String owner;
	public String resource;
}
