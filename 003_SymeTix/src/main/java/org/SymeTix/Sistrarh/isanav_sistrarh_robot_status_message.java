/*
 * Serializable message with x, y, theta doubles, a mapName, int status and loaded flags, timestamp
 * and host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_robot_status_message.NAME)
public class isanav_sistrarh_robot_status_message implements Serializable {

	static final String NAME = "isanav_sistrarh_robot_status";
	public double x;
	public double y;
	public double theta;
	public String mapName;
	public int status;
	public int loaded;
	public double timestamp;
	public String host;
}
