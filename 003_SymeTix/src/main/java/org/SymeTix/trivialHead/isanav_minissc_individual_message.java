/*
 * Message isanav_minissc_individual carrying a single servo, posicion and velocidad as ints,
 * unlike the colectivo message, which holds eight pos fields.
 */
package org.SymeTix.trivialHead;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_minissc_individual_message.NAME)
public class isanav_minissc_individual_message implements Serializable {
	static final String NAME = "isanav_minissc_individual";
	public int servo;
	public int posicion;
	public int velocidad;
	public double timestamp;
	public String host;
}
