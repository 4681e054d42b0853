package org.SymeTix.valneNixJIPC.test;

import java.io.Serializable;

/**
 * Java form of the laser message used with MsgObjectConverter. The tests size range and remission
 * to match num_readings and num_remissions.
 */
public class carmen_laser_laser_message implements Serializable {

    /* sensor id */
    public int id;

    /* laser configuration */
    public carmen_laser_laser_config_t config;

    /* number of readings */
    public int num_readings;

    /* array with ranges in m */
    public float [] range;

    /* number of remissions */
    public int num_remissions;

    /* array with remission intensities */
    public float [] remission;

    /* timestamp of the ray */
    public double timestamp;

    /* hostname of the computer in which the data has been measured */
    public String host;

    /* laser configuration */
    public static class carmen_laser_laser_config_t implements Serializable{

	/* laser type */
	public int laser_type;
	
	/* start angle in rad */
	public double start_angle;
	
	/* field of view in rad */
	public double fov;
	
	/* resolution in rad */
	public double angular_resolution;
	
	/* the maximum range the sensor can achieve */
	public double maximum_range;
	
	/* accuracy of the measurements in m */
	public double accuracy;
	
	/* 8 bit remission encoding (min, coef, coef*sqrt) */
	public int remission_mode;

    }


    /* specifies a 2D-point ( x, y, theta) */
    public static class carmen_point_t implements Serializable  {
	
	/* the x-position of a point */ 
	public double x;
	
	/* the y-position of a point */ 
	public double y;
	
	/* the theta-position in the configuration space */
	public double theta;
    }

}
