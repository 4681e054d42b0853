/*
 * Serializable message listing elevators, each with a name, first_floor and last_floor, an int
 * doors and an array of nodes holding id, door and floor; annotated with MessageMetadata under
 * NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_elevators_message.NAME)
public class isanav_sistrarh_elevators_message implements Serializable {

	static final String NAME = "isanav_sistrarh_elevators";

	public int num_elevators;
	public isanav_elevator_t[] elevators;
	public double timestamp;
	public String host;

	public static class isanav_elevator_t implements Serializable {
		public String name;
		public int first_floor;
		public int last_floor;
		public int doors;
		public int num_nodes;
		public isanav_elevator_node_t[] nodes;
	}
	
	/**
	 * Serializable so each elevator's nodes array is written along with the outer message;
	 * otherwise serialization throws NotSerializableException.
	 */
	public static class isanav_elevator_node_t implements Serializable {
		public int id;
		public int door;
		public int floor;
	}

}
