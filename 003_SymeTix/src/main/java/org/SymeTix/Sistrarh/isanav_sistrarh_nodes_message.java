/*
 * Serializable message listing nodes, each with id, position, t_vel and r_vel, map name, type, and
 * int arrays of previous and next nodes and maneuvers; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_message.NAME)
public class isanav_sistrarh_nodes_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes";

	public int num_nodes;
	public node_t[] nodes;
	public double timestamp;
	public String host;

	public static class node_t implements Serializable {
		public int id;
		public double x_pos;
		public double y_pos;
		public double t_vel;
		public double r_vel;
		public String map_name;
		public int type;
		public int num_prev;
		public int[] prev_nodes;
		public int num_next;
		public int[] next_nodes;
		/**
		 * Unlike prev_nodes and next_nodes, this array has no count field of its own.
		 */
		public int[] maneuvers;
	}
}
