/*
 * Declares a serializable message with only a timestamp and host, registered under the name held
 * in NAME.
 */
package org.SymeTix.robot_java_interface;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sensores_balizas_array_query.NAME)
public class isanav_sensores_balizas_array_query implements Serializable{
	static final String NAME = "isanav_sensores_balizas_array_query";
	public double timestamp;
	public String host;
}
