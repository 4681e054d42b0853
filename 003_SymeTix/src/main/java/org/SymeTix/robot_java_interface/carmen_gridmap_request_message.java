/*
 * Declares a serializable message with only a timestamp and host, registered under the name held
 * in NAME.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = carmen_gridmap_request_message.NAME)
public class carmen_gridmap_request_message implements Serializable {
	static final String NAME = "carmen_gridmap_request";
    public double timestamp;
    public String host;
}
