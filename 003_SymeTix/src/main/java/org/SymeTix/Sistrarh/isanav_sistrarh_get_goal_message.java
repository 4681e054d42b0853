/*
 * Serializable message carrying just a robot string besides timestamp and host, annotated with
 * MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_get_goal_message.NAME)
public class isanav_sistrarh_get_goal_message implements Serializable {

	static final String NAME = "isanav_sistrarh_get_goal";
	public String robot;
	public double timestamp;
	public String host;

}
