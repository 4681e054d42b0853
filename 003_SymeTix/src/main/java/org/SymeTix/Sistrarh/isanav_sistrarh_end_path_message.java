/*
 * Serializable message carrying stop_reason, node_end_id and node_type ints, x, y and theta
 * doubles, timestamp and host; annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_end_path_message.NAME)
public class isanav_sistrarh_end_path_message implements Serializable {

	static final String NAME = "isanav_sistrarh_end_path";
	public int stop_reason;
	public int node_end_id;
	public int node_type;
	public double x;
	public double y;
	public double theta;
	public double timestamp;
	public String host;
}
