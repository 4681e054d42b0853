/*
 * Serializable message pairing an int node_id with an int access value, plus timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_set_access_message.NAME)
public class isanav_sistrarh_nodes_set_access_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_set_access";
	public int node_id;
	public int access;
	public double timestamp;
	public String host;
}
