/*
 * Serializable message naming a task by an int taskId and a taskName string, with timestamp and
 * host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_cancel_task_message.NAME)
public class isanav_sistrarh_cancel_task_message implements Serializable {

	static final String NAME = "isanav_sistrarh_cancel_task";
	public int taskId;
	public String taskName;
	public double timestamp;
	public String host;

}
