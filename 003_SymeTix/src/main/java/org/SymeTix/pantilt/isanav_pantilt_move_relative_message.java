/*
 * Same fields as the plain move message, pan_angle, tilt_angle, timestamp and host, but a separate
 * class and NAME.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_move_relative_message.NAME)
public class isanav_pantilt_move_relative_message implements Serializable {
    static final String NAME = "isanav_pantilt_move_relative";

    public double pan_angle;
    public double tilt_angle;
    public double timestamp;
    public String host;
}
