/*
 * ROS message of type ixlemex/dispatch_stat holding PN_number, an array of PN_stat entries, a
 * timestamp and a host; nothing here derives PN_number from PNs.length.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_stat", md5sum = "d73b84622e649ab36d9b0ed93bc3dc1a", fields = {"PN_number", "PNs", "timestamp", "host"})
public class dispatch_stat_message implements Message {
	public static final String NAME = "ixlemex/dispatch_stat";
	public int PN_number;
	public PN_stat PNs[] = new PN_stat[0];
	public double timestamp;
	public String host = ""; 
}
