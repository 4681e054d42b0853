/*
 * Serializable message carrying an integer reason code with a timestamp and host; reason is a bare
 * int, so any value is accepted.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_autonomous_stopped_message.NAME)
public class carmen_navigator_autonomous_stopped_message implements Serializable {

    static final String NAME = "carmen_navigator_autonomous_stopped";
    public int reason;
    public double timestamp;
    public String host;

}
