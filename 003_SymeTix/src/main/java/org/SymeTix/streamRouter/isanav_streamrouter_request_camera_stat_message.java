/*
 * Declares a serializable message naming a robot string and an int id, the same pair that the
 * camera status message carries, with a timestamp and host.
 */
package org.SymeTix.streamRouter;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamrouter_request_camera_stat_message.NAME)
public class isanav_streamrouter_request_camera_stat_message implements Serializable {
	static final String NAME = "isanav_streamrouter_request_camera_stat";
	public String robot;
	public int id;
	
	public double timestamp;
	public String host;
}
