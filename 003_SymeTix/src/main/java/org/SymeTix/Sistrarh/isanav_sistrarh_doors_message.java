/*
 * Serializable message listing doors, each a name plus an int array nodes with its own num_nodes
 * count, along with a timestamp; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_doors_message.NAME)
public class isanav_sistrarh_doors_message implements Serializable {

	static final String NAME = "isanav_sistrarh_doors";

	public int num_doors;
	public isanav_door_t[] doors;
	public double timestamp;
	public String hsot;

	/**
	 * Must stay Serializable, or serializing the outer doors array throws
	 * NotSerializableException.
	 */
	public static class isanav_door_t implements Serializable {
		public String name;
		public int num_nodes;
		public int[] nodes;
	}

}
