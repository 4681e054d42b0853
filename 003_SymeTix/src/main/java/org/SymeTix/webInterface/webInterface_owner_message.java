package org.SymeTix.webInterface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * Mensaje que indica quién está utilizando el WebInterface
 */
@MessageMetadata(name = webInterface_owner_message.NAME)
public class webInterface_owner_message  implements Serializable {
	/**
	 * Has owner and resource like the lock messages, but no priority.
	 */
	static final String NAME = "webInterface_owner";
	public String owner;
	public String resource;
}
