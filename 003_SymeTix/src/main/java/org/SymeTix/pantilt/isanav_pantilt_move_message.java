/*
 * Serializable message carrying a pan and a tilt angle together, plus a timestamp and host string;
 * no range checks apply.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_move_message.NAME)
public class isanav_pantilt_move_message implements Serializable {
    static final String NAME = "isanav_pantilt_move";
    public double pan_angle;
    public double tilt_angle;
    public double timestamp;
    public String host;
}
