/*
 * Serializable message with a name string and an int state, plus timestamp and host, annotated
 * with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_door_in_position_message.NAME)
public class isanav_sistrarh_door_in_position_message implements Serializable {

	static final String NAME = "isanav_sistrarh_door_in_position";
	public String name;
	public int state;
	public double timestamp;
	public String host;
}
