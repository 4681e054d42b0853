/*
 * Serializable message carrying pan and tilt doubles with a timestamp and host; the fields are
 * named pan and tilt, not pan_velocity and tilt_velocity.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_velocity_reply_message.NAME)
public class isanav_pantilt_velocity_reply_message implements Serializable{
    
    static final String NAME = "isanav_pantilt_velocity_reply";
    public double pan;
    public double tilt;
    public double timestamp;
    public String host;
}
