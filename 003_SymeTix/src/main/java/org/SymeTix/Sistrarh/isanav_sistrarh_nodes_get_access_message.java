/*
 * Serializable message carrying a single int node_id besides timestamp and host, annotated with
 * MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_get_access_message.NAME)
public class isanav_sistrarh_nodes_get_access_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_get_access";
	public int node_id;
	public double timestamp;
	public String host;
}
