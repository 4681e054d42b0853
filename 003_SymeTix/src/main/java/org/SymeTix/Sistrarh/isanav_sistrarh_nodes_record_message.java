/*
 * Serializable message carrying one x, y, theta point and a map_name, plus timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_nodes_record_message.NAME)
public class isanav_sistrarh_nodes_record_message implements Serializable {

	static final String NAME = "isanav_sistrarh_nodes_record";
	public carmen_point_t node;
	public String map_name;
	public double timestamp;
	public String host;

	/**
	 * Nested here, so it is a distinct type from any other class with the same simple name.
	 */
	public static class carmen_point_t implements Serializable {
		public double x;
		public double y;
		public double theta;
	}
}
