/*
 * Serializable message carrying a planned path as an array of trajectory points, each a pose (x,
 * y, theta) with t_vel and r_vel, plus a length, timestamp and host.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_plan_message.NAME)
public class carmen_navigator_plan_message implements Serializable{

    static final String NAME = "carmen_navigator_plan";
    //###############################################//
    /**
     * carmen_traj_point.h
     * typedef struct carmen_traj_point {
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

    //###############################################//
    public carmen_traj_point_t[] path; //carmen_traj_point_t
    /**
     * Stored apart from path; nothing here checks it against path.length, so the two can differ.
     */
    public int path_length;
    public double timestamp;
    public String host;
}
