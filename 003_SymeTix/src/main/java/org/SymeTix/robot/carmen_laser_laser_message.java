/*
 * Declares a serializable laser-scan message: a nested configuration record, a count and float
 * array for range, and a count and float array for remission, stamped with a timestamp and host
 * string. The annotation registers the class under the name held in NAME.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_laser_laser_message.NAME)
public class carmen_laser_laser_message implements Serializable {
	/**
	 * Must stay a compile-time constant, because the annotation above reads it as its name value.
	 */
	static final String NAME = "carmen_laser_laser";
	public int id;
	public carmen_laser_laser_config_t config;
	/**
	 * Nothing here keeps this count equal to range.length, so whoever fills the message sets both.
	 */
	public int num_readings;
    public float range[];
    public int num_remissions;
    public float remission[];
    
    public double  timestamp;
    public String  host;
    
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
