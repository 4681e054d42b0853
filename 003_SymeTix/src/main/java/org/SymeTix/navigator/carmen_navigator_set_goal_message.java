/*
 * Serializable message giving a goal as bare x and y coordinates, with no heading, plus a
 * timestamp and host string.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_set_goal_message.NAME)
public class carmen_navigator_set_goal_message implements Serializable {

    static final String NAME = "carmen_navigator_set_goal";
    public double x;
    public double y;
    public double timestamp;
    public String host;
}
