/*
 * Serializable message holding a count, an array of nested sensor records (name, module, type,
 * value) and a timestamp and host, annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sensors;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = ride_sensors_state_message.NAME)
public class ride_sensors_state_message implements Serializable {

	static final String NAME = "ride_sensors_state";

	/**
	 * Stored apart from sensors; nothing in this class ties it to sensors.length, so senders set
	 * both.
	 */
	public int num_sensors;
	public ride_sensor_t[] sensors;
	public double timestamp;
	public String host;

	public static class ride_sensor_t implements Serializable {
		public String name;
		public String module;
		public int type;
		public int value;
	}
}
