/*
 * Serializable message nesting layers, each holding a map name, a number and an array of beacons
 * with number and x, y positions, plus timestamp and host; annotated with MessageMetadata under
 * NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_beacons_message.NAME)
public class isanav_sistrarh_beacons_message implements Serializable {

	static final String NAME = "isanav_sistrarh_beacons";

	/**
	 * Kept separately from layers, as num_beacons is from beacons; nothing here keeps either count
	 * equal to its array's length.
	 */
	public int num_layers;
	public isanav_layer_t[] layers;
	public double timestamp;
	public String host;

	public static class isanav_layer_t implements Serializable {
		public String map_name;
		public int number;
		public int num_beacons;
		public isanav_beacon_t[] beacons;
	}

	public static class isanav_beacon_t implements Serializable {
		public int number;
		public double x_pos;
		public double y_pos;
	}
}
