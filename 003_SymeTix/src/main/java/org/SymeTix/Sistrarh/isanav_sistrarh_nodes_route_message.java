/*
 * Serializable message with a num_nodes count and an int array named modes, plus timestamp and
 * host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_route_message.NAME)
public class isanav_sistrarh_nodes_route_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_route";
	public int num_nodes;
	public int[] modes;
	public double timestamp;
	public String host;
}
