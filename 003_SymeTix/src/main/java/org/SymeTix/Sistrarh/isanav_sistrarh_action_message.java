/*
 * Serializable message with an int action, x, y, z and theta doubles, a reference string,
 * timestamp and host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_action_message.NAME)
public class isanav_sistrarh_action_message implements Serializable {

	static final String NAME = "isanav_sistrarh_action";
	public int action;
	public double xPos;
	public double yPos;
	public double zPos;
	public double thetaPos;
	public String reference;
	public double timestamp;
	public String host;

}
