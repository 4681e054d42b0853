/*
 * Declares a serializable message carrying a count and an array of nested sensor records, plus a
 * timestamp, host and map-name string. Each record holds two strings, two doubles, an int activo
 * and three further ints.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sensores_balizas_array.NAME)
public class isanav_sensores_balizas_array implements Serializable {
	static final String NAME = "isanav_sensores_balizas_array";
	/**
	 * Nothing here ties this count to sensores.length.
	 */
	public int cantidad;
	public isanav_sensor_baliza[] sensores;
	
	public double timestamp;
	public String host;
	public String nombreMapa;
	
	public static class isanav_sensor_baliza implements Serializable  {
		public String tipo;
		public String subtipo;
		public double x;
		public double y;
		public int activo;
		public int R;
		public int G;
		public int B;
	}
}
