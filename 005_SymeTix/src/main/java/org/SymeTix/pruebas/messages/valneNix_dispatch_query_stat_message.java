/*
 * Declares the general status query message, which carries only a host and a timestamp as public
 * fields.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_query_stat_message")
public class valneNix_dispatch_query_stat_message implements Message{
	static final String NAME = "valneNix/valneNix_dispatch_query_stat_message";
	public String host;
    public double timestamp;

}
