/*
 * ROS message of type ixlemex/dispatch_query_stat with no payload beyond a timestamp and a host,
 * which are serialized in that order.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_query_stat", md5sum = "8ad2b0aa359bffce6d3d88b4dc091744", fields = {"timestamp", "host"})
public class dispatch_query_stat_message implements Message {
	public static final String NAME = "ixlemex/dispatch_query_stat";
	
	public double timestamp; // variable
	public String host = ""; // variable
}
