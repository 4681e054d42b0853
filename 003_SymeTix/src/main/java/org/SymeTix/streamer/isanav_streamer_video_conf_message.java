/*
 * Repeats the audio conf layout (server_ip, port, power, codec, timestamp, host) field for field,
 * registered as isanav_streamer_video_conf.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_video_conf_message.NAME)
public class isanav_streamer_video_conf_message implements Serializable {
	static final String NAME = "isanav_streamer_video_conf";
	public String server_ip;
	public int port;
	public int power;
	public String codec;
	public double timestamp;
	public String host;
}
