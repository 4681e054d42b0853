/*
 * Holds one integer running_mode with timestamp and host, and the class defines no allowed values
 * for it.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "ride_set_robot_running_mode")
public class ride_set_robot_running_mode_message implements Serializable {
    static final String NAME = "ride_set_robot_running_mode";
    public int running_mode;
    public double timestamp;
    public String host;

}
