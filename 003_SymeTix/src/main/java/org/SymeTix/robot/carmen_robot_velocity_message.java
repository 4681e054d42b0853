/*
 * Declares a serializable message of the doubles tv and rv plus a timestamp and host, registered
 * under the name held in NAME.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_robot_velocity_message.NAME)
public class carmen_robot_velocity_message implements Serializable {
	static final String NAME = "carmen_robot_velocity";
    public double tv;
    public double rv;
    
    public double  timestamp;
    public String  host;
}
