/*
 * Serializable message pairing an int action with an int report, plus timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_action_report_message.NAME)
public class isanav_sistrarh_action_report_message implements Serializable {

	static final String NAME = "isanav_sistrarh_action_report";
	public int action;
	public int report;
	public double timestamp;
	public String host;

}
