/*
 * Serializable message with robot_name and map_name strings, x_pos and y_pos doubles, an int
 * maneuver, timestamp and host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_goal_message.NAME)
public class isanav_sistrarh_goal_message implements Serializable {

	static final String NAME = "isanav_sistrarh_goal";
	public String robot_name;
	public String map_name;
	public double x_pos;
	public double y_pos;
	public int maneuver;
	public double timestamp;
	public String host;
}
