/*
 * Serializable message bundling an int lock, a sensorName, an int idRdP, a timestamp and host,
 * annotated with MessageMetadata under NAME.
 */
package org.SymeTix.Sensors;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = ride_sensors_lock_message.NAME)
public class ride_sensors_lock_message implements Serializable {

	static final String NAME = "ride_sensors_lock";
	
	public int lock;
	public String sensorName;
	public int idRdP;
	public double timestamp;
	public String host;
}
