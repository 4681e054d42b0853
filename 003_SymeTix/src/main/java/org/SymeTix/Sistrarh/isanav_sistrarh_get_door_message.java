/*
 * Serializable message holding a name string and an int node_id, with timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_get_door_message.NAME)
public class isanav_sistrarh_get_door_message implements Serializable {

	static final String NAME = "isanav_sistrarh_get_door";

	public String name;
	public int node_id;
	public double timestamp;
	public String host;
}
