/*
 * ROS message of type ixlemex/set_simulation_time_scale holding a double scale, a timestamp and a
 * host, serialized in the annotation's listed order.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/set_simulation_time_scale", md5sum = "5bf946f2c498264f9ba0d5101f3edc53", fields = {"scale", "timestamp", "host"})
public class set_simulation_time_scale_message implements Message {
	static final String NAME = "ixlemex/set_simulation_time_scale";
	public int simulation;
	public double scale;
	public double timestamp;
	public String host;
}
