/*
 * Serializable message carrying pan_velocity and tilt_velocity together with a timestamp and host;
 * both are plain doubles with no bounds checked.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_set_velocity_message.NAME)
public class isanav_pantilt_set_velocity_message implements Serializable {
    static final String NAME = "isanav_pantilt_set_velocity";
    public double pan_velocity;
    public double tilt_velocity;
    public double timestamp;
    public String host;
}
