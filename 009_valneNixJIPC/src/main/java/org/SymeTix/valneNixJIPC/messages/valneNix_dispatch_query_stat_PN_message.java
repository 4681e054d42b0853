/*
 * Message keyed by NAME; the implicit no-argument constructor lets findAllMessagesInPackage create
 * it by reflection.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_dispatch_query_stat_PN_message.NAME)
public class valneNix_dispatch_query_stat_PN_message implements Serializable
{
	final static String NAME = "valnenix/valneNix_dispatch_query_stat_PN";
	public int idRdP;
	public double timestamp;
	public String host;
}
