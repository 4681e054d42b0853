package org.SymeTix.JIPC.jipcExamples.testSync;

import java.io.Serializable;

//This is a class for sending and receiving laser messages in carmen format.

public class carmen_robot_laser_message implements Serializable
{
    public static class carmen_laser_laser_config_t implements Serializable
    {
	public int laser_type;
	public double start_angle;
	public double fov;
	public double angular_resolution;
	public double maximum_range;
	public double accuracy;
	public int remission_mode;
    }

    public static class carmen_point_t implements Serializable
    {
	public double x;
	public double y;
	public double theta;
    }

    public int id; //id of this laser
    public carmen_laser_laser_config_t config;
    public int num_readings;
    public float[] range; // Each element is a range reading, in meters.
    public char[] tooclose; // Each element is 0 is if corresponding range is safe, a non-zero value if the obstacle is closer than the safety distance, depending on the return value of the collision detection algorithm.
    public int num_remissions;
    public float[] remission; // each element is a remission reading
    public carmen_point_t laser_pose; //position of the laser w.r.t. the robot's coordinate frame
    public carmen_point_t robot_pose; //position of the robot at the time when the laser message arrives
    public double tv;
    public double rv;
    public double forward_safety_dist;
    public double side_safety_dist;
    public double turn_axis;
    public double timestamp;
    public String host; // the name of the host 该消息的来源主机
}
