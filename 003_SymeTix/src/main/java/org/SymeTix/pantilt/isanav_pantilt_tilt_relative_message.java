/*
 * Serializable message with one tilt_angle, timestamp and host; same fields as the plain tilt
 * message but a separate class and NAME.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_tilt_relative_message.NAME)
public class isanav_pantilt_tilt_relative_message implements Serializable {
    static final String NAME = "isanav_pantilt_tilt_relative";

    public double tilt_angle;
    public double timestamp;
    public String host;
}
