package org.SymeTix.localize;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * No serialVersionUID is declared, so changing any field changes the computed one and breaks
 * deserialization against the old class.
 */
@MessageMetadata(name=carmen_localize_globalpos_message.NAME)
public class carmen_localize_globalpos_message implements Serializable {

    static final String NAME = "carmen_localize_globalpos";
    //###############################################//
    /** carmen_point_t: carmen point structure
    carmen_point.h
    typedef struct carmen_point{
	double x;
	double y;
	double theta;
    } carmen_point_t; **/
    public static class carmen_point_t implements Serializable {
        public double x;
        public double y;
        public double theta;
    }
    //###############################################//

    public carmen_point_t globalpos; //global position
    public carmen_point_t globalpos_std; //estimation std dev
    public carmen_point_t odometrypos; //odometry corresponding to globalpose
    public double globalpos_xy_cov; //covariance of position probability distribution
    public int converged;
    public double timestamp;
    public String host;


}
