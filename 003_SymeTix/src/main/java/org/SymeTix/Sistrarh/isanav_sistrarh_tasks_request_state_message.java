/*
 * Serializable message with no payload beyond timestamp and host, annotated with MessageMetadata
 * under the name held in NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_tasks_request_state_message.NAME)
public class isanav_sistrarh_tasks_request_state_message implements
		Serializable {

	static final String NAME = "isanav_sistrarh_tasks_request_state";
	public double timestamp;
	public String host;

}
