/*
 * Declares a serializable message holding a robot count and an array of nested robot_info records,
 * each with a name, a camera count and an int array of camera ids.
 */
package org.SymeTix.streamRouter;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamrouter_stat_message.NAME)
public class isanav_streamrouter_stat_message implements Serializable {
	static final String NAME = "isanav_streamrouter_stat";
	/**
	 * Nothing here keeps this count equal to robots.length, and within each record num_cameras is
	 * likewise separate from camera_id.length.
	 */
	public int num_robots;
	public robot_info[] robots;
	
	public double timestamp;
	public String host;
	
	public static class robot_info implements Serializable {
		public String name;
		public int num_cameras;
		public int[] camera_id;
	}
}
