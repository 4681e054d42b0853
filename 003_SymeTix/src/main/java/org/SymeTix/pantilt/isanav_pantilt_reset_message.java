/*
 * Serializable message with no payload beyond a timestamp and a host string, identified by its
 * NAME.
 */
package org.SymeTix.pantilt;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_pantilt_reset_message.NAME)
public class isanav_pantilt_reset_message implements Serializable {
    static final String NAME = "isanav_pantilt_reset";

    public double timestamp;
    public String host;
}
