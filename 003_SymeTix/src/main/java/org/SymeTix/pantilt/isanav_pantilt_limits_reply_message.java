/*
 * Serializable message holding minimum and maximum pan and tilt angles, maximum pan and tilt
 * velocities, a timestamp and host; no check keeps min below max.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_limits_reply_message.NAME)
public class isanav_pantilt_limits_reply_message implements Serializable {
    static final String NAME = "isanav_pantilt_limits_reply";
    
    public double min_pan_angle;
    public double max_pan_angle;
    public double min_tilt_angle;
    public double max_tilt_angle;
    public double max_pan_velocity;
    public double max_tilt_velocity;
    public double timestamp;
    public String host;
}
