/*
 * Message isanav_minissc_expresion carrying numero_exp and velocidad ints, with timestamp and
 * host, as public fields with no logic.
 */
package org.SymeTix.trivialHead;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_minissc_expresion_message.NAME)
public class isanav_minissc_expresion_message implements Serializable {
	static final String NAME = "isanav_minissc_expresion";
	public int numero_exp;
	public int velocidad;
	public double timestamp;
	public String host;
}
