/*
 * ROS message of type ixlemex/dispatch_query_stat_PN carrying only the idRdP to query plus a
 * timestamp and host, serialized in that order.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_query_stat_PN", md5sum = "348b5941e476e45623376c03d46a3838", fields = {"idRdP", "timestamp", "host"})
public class dispatch_query_stat_PN_message implements Message {
	public static final String NAME = "ixlemex/dispatch_query_stat_PN";
	
	public int idRdP; // idRdP only required to identify the PN status answer
	public double timestamp;
	public String host = "";
}
