/*
 * Serializable message carrying a single pan_angle with timestamp and host, leaving tilt out of
 * the message entirely.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_pan_message.NAME)
public class isanav_pantilt_pan_message implements Serializable {
    static final String NAME = "isanav_pantilt_pan";

    public double pan_angle;
    public double timestamp;
    public String host;
}
