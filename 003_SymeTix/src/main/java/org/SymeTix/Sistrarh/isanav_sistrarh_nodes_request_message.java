/*
 * Serializable message with no payload beyond timestamp and host, annotated with MessageMetadata
 * under the name in NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_request_message.NAME)
public class isanav_sistrarh_nodes_request_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_request";
	public double timestamp;
	public String host;
}
