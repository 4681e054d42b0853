package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_status_message.NAME)
public class carmen_navigator_status_message implements Serializable {

    static final String NAME = "carmen_navigator_status";
    //##########################################//
    /**
     * carmen_point_t: carmen point structure
       carmen_point.h
       typedef struct carmen_point{
	   double x;
	   double y;
	   double theta;
       } carmen_point_t;
     */
    public static class carmen_point_t implements Serializable {
        public double x;
        public double y;
        public double theta;
    }

    /** carmen_traj_point.h
    typedef struct carmen_traj_point {
	double x;
	double y;
	double theta;
	double t_vel;
	double r_vel;
      } carmen_traj_point_t;
     */
    public static class carmen_traj_point_t implements Serializable {
        public double x;
        public double y;
        public double theta;
        public double t_vel;
        public double r_vel;
    }
    //#############################################//
    public int autonomous;
    public int goal_set;
    public carmen_point_t goal;
    public carmen_traj_point_t robot;
    public double timestamp;
    public String host;
}
