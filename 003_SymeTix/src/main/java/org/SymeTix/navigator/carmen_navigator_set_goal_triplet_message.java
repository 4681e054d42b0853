/*
 * Serializable message setting a goal as a full pose, x, y and theta, held in a nested
 * carmen_point_t, with timestamp and host.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_set_goal_triplet_message.NAME)
public class carmen_navigator_set_goal_triplet_message implements Serializable {

    static final String NAME = "carmen_navigator_set_goal_triplet";
    //##########################################//
    /** carmen_point_t: carmen point structure
    carmen_point.h
    typedef struct carmen_point{
	double x;
	double y;
	double theta;
    } carmen_point_t; **/
    public static class carmen_point_t implements Serializable {
        /**
         * The nested type is Serializable so the goal field can pass through Java serialization
         * with the outer message; otherwise serialization would fail.
         */
        public double x;
        public double y;
        public double theta;
    }
    //##########################################//
    public carmen_point_t goal;
    public double timestamp;
    public String host;
}
