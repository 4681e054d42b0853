/*
 * Declares a serializable sonar message: a reading count with two float arrays, a nested pose, the
 * doubles tv and rv, and a timestamp and host.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_robot_sonar_message.NAME)
public class isanav_robot_sonar_message implements Serializable {
	static final String NAME = "isanav_robot_sonar";
	/**
	 * Nothing here ties this count to the lengths of x and y, so senders must keep all three
	 * consistent.
	 */
	public int num_readings;
    public float x[];
    public float y[];
    public carmen_point_t robot_pose;
    public double tv;
    public double rv;
    
    public double  timestamp;
    public String  host;
    
    public static class carmen_point_t implements Serializable {
    	public double x;
    	public double y;
    	public double theta;
    }
}
