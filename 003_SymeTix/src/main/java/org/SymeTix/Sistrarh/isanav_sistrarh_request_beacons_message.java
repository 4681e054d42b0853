/*
 * Serializable message carrying a map string besides timestamp and host, annotated with
 * MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_request_beacons_message.NAME)
public class isanav_sistrarh_request_beacons_message implements Serializable {

	static final String NAME = "isanav_sistrarh_request_beacons";
	public String map;
	public double timestamp;
	public String host;
}
