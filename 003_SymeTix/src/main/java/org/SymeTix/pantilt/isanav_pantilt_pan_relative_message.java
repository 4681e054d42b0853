/*
 * Serializable message with one pan_angle, timestamp and host; it matches the plain pan message
 * but differs by class and NAME.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_pan_relative_message.NAME)
public class isanav_pantilt_pan_relative_message implements Serializable {
    static final String NAME = "isanav_pantilt_pan_relative";

    public double pan_angle;
    public double timestamp;
    public String host;
}
