/*
 * Serializable message carrying a single tilt_angle with timestamp and host, leaving pan out of
 * the message entirely.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_tilt_message.NAME)
public class isanav_pantilt_tilt_message implements Serializable {
    static final String NAME = "isanav_pantilt_tilt";

    public double tilt_angle;
    public double timestamp;
    public String host;
}
