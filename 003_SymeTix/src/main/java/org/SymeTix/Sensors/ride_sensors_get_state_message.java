/*
 * Serializable message holding only a timestamp and host, annotated with MessageMetadata under the
 * string in NAME.
 */
package org.SymeTix.Sensors;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = ride_sensors_get_state_message.NAME)
public class ride_sensors_get_state_message implements Serializable {

	static final String NAME = "ride_sensors_get_state";
	
	public double timestamp;
	public String host;
}
