/*
 * Declares a serializable coverage message: an array of nested cover records with its own size
 * count, one more record for the connected entry, robot coordinates, and a timestamp and host.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_rfserver_cover_message.NAME)
public class isanav_rfserver_cover_message implements Serializable {
	static final String NAME = "isanav_rfserver_cover";
	public isanav_rf_cover_t APs[];
	/**
	 * Stored apart from the array, so both must be set together; nothing here checks that they
	 * agree.
	 */
	public int APs_size;
	public isanav_rf_cover_t AP_connected;

	public double robotx;
	public double roboty;
	public double timestamp;
	public String host;

	public static class isanav_rf_cover_t implements Serializable {
		public String AP;
		public int cover;
		public String essid;
	}
}
