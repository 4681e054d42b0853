/*
 * Message keyed by NAME; its fields are public and the implicit no-argument constructor lets
 * findAllMessagesInPackage instantiate it reflectively.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name=valneNix_dispatch_stat_PN_message.NAME)
public class valneNix_dispatch_stat_PN_message implements Serializable
{
	static final String NAME = "valnenix/valneNix_dispatch_stat_PN";
	public String nombreRutaRdP;
	public int idRdP;
	public int numMarcas;
	public byte [] marcado;
	public String idLugares;
	public double timestamp;
	public String host;
}
