/*
 * Serializable message with a name string, int floor, door and node_id, plus timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_get_elevator_message.NAME)
public class isanav_sistrarh_get_elevator_message implements Serializable {

	static final String NAME = "isanav_sistrarh_get_elevator";

	public String name;
	public int floor;
	public int door;
	public int node_id;
	public double timestamp;
	public String host;
}
