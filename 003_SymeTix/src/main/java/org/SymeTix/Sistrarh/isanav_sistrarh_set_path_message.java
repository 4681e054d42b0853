/*
 * Serializable message carrying a path of points with a separate path_length count, a robotName,
 * timestamp and host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_set_path_message.NAME)
public class isanav_sistrarh_set_path_message implements Serializable {

	static final String NAME = "isanav_sistrarh_set_path";
	public int path_length;
	public isanav_sistrarh_point[] path;
	public String robotName;
	public double timestamp;
	public String host;

	/**
	 * Differs from get_path's nested point of the same simple name: this one adds maneuver and
	 * laser and has no mapName.
	 */
	public static class isanav_sistrarh_point implements Serializable {
		public double x;
		public double y;
		public double theta;
		public double t_vel;
		public double r_vel;
		public int node_id;
		public int node_type;
		public int maneuver;
		public int laser;
	}
}
