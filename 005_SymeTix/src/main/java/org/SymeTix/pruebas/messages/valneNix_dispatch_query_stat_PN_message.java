/*
 * Declares the PN status query message: a host, a timestamp and an idRdP, as public fields that
 * start null or zero.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_query_stat_PN_message")
public class valneNix_dispatch_query_stat_PN_message implements Message{
	static final String NAME = "valneNix/valneNix_dispatch_query_stat_PN_message";
	public String host;
    public double timestamp;
    public int idRdP;

}
