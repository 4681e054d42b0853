/*
 * Serializable message isanav_minissc_colectivo with eight separate int fields, pos0 to pos7, plus
 * a single velocidad; the values are not in an array, so code that picks a slot by index must map
 * that index to a field itself.
 */
package org.SymeTix.trivialHead;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_minissc_colectivo_message.NAME)
public class isanav_minissc_colectivo_message implements Serializable {
	static final String NAME = "isanav_minissc_colectivo";
	public int pos0;
	public int pos1;
	public int pos2;
	public int pos3;
	public int pos4;
	public int pos5;
	public int pos6;
	public int pos7;
	public int velocidad;
	public double timestamp;
	public String host;
}
