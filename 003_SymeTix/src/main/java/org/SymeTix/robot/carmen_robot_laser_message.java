/*
 * Declares a serializable message that pairs a laser scan (config, range, a char array and
 * remission) with two poses, motion values and safety distances, stamped with a timestamp and
 * host. Its nested types repeat the names of those in carmen_laser_laser_message but are distinct
 * Java types, so values cannot be assigned from one message to the other.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_robot_laser_message.NAME)
public class carmen_robot_laser_message implements Serializable {
	/**
	 * A compile-time constant, as the annotation requires for its name value.
	 */
	static final String NAME = "carmen_robot_laser";
	public int id;
	public carmen_laser_laser_config_t config;
	public int num_readings;
    public float range[];
    public char tooclose[];
    public int num_remissions;
    public float remission[];
    
    public carmen_point_t laser_pose;
    public carmen_point_t robot_pose;
    public double tv;
    public double rv;
    public double forward_safety_dist;
    public double side_safety_dist;
    public double turn_axis;
    
    public double  timestamp;
    public String  host;
    
    /**
     * Implements Serializable so that default serialization of the enclosing message does not fail
     * when the config field is non-null.
     */
    public static class carmen_laser_laser_config_t implements Serializable {
    	public int laser_type;
    	public double start_angle;
    	public double fov;
    	public double angular_resolution;
    	public double maximum_range;
    	public double accuracy;
    	public int remission_mode;
    }
    
    public static class carmen_point_t implements Serializable {
    	public double x;
    	public double y;
    	public double theta;
    }
}
