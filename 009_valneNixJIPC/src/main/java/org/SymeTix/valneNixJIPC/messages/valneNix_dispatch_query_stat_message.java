/*
 * Message keyed by NAME carrying only a timestamp and host alongside its annotation name.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_dispatch_query_stat_message.NAME)
public class valneNix_dispatch_query_stat_message implements Serializable
{
	final static String NAME = "valnenix/valneNix_dispatch_query_stat";
	public double timestamp;
	public String host;
}
