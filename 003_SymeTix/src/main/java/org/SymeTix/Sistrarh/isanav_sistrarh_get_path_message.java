/*
 * Serializable message with source and goal points, a robotName, an int sourceRobotPosition,
 * timestamp and host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_get_path_message.NAME)
public class isanav_sistrarh_get_path_message implements Serializable {

	static final String NAME = "isanav_sistrarh_get_path";
	public isanav_sistrarh_point source;
	public isanav_sistrarh_point goal;
	public String robotName;
	public int sourceRobotPosition;
	public double timestamp;
	public String host;

	/**
	 * A separate type from the set_path message's nested isanav_sistrarh_point, which has maneuver
	 * and laser instead of mapName; the two cannot be assigned to each other.
	 */
	public static class isanav_sistrarh_point implements Serializable {
		public double x;
		public double y;
		public double theta;
		public double t_vel;
		public double r_vel;
		public int node_id;
		public int node_type;
		public String mapName;
	}
}
