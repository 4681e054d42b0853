/*
 * Serializable message with an int error, a description, and a generated double kept apart from
 * timestamp, plus host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_robot_error_message.NAME)
public class isanav_sistrarh_robot_error_message implements Serializable {

	static final String NAME = "isanav_sistrarh_robot_error";
	public int error;
	public String description;
	public double generated;
	public double timestamp;
	public String host;
}
