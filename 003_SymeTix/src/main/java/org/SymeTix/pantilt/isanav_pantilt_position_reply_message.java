/*
 * Serializable message with pan and tilt values as plain doubles, along with a timestamp and a
 * host string.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_position_reply_message.NAME)
public class isanav_pantilt_position_reply_message implements Serializable {
    static final String NAME = "isanav_pantilt_position_reply";

    public double pan;
    public double tilt;
    public double timestamp;
    public String host;
}
