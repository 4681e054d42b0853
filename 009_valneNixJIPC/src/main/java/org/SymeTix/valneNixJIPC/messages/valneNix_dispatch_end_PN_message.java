/*
 * Message whose NAME feeds its annotation; the literal keys in the built-in module's tables match
 * this NAME.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata (name = valneNix_dispatch_end_PN_message.NAME)
public class valneNix_dispatch_end_PN_message implements Serializable
{
	final static String NAME = "valnenix/valneNix_dispatch_end_PN";
	public int idRdP;
	public String idFin;
	public String returnVal;
	public double timestamp;
	public String host;
}
