/*
 * Serializable message listing node states, each an id, an int state and a robot string, with a
 * separate count, timestamp and host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_state_message.NAME)
public class isanav_sistrarh_nodes_state_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_state";
	public int num_nodes;
	public node_state_t[] nodes;
	public double timestamp;
	public String host;

	/**
	 * Must stay Serializable for the nodes array to serialize.
	 */
	public static class node_state_t implements Serializable {
		public int id;
		public int state;
		public String robot;
	}
}
