/*
 * Declares a serializable message holding a double distance and a theta angle, stamped with a
 * timestamp and host, and registered under the name held in NAME.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_robot_vector_move_message.NAME)
public class carmen_robot_vector_move_message implements Serializable {
	static final String NAME = "carmen_robot_vector_move";
    public double distance;
    public double theta;
    
    public double  timestamp;
    public String  host;
}
