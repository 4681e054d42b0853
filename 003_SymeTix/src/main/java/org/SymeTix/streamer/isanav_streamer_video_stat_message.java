/*
 * Holds every field of the video set message plus server_ip, port and codec from the video conf
 * message, so one isanav_streamer_video_stat instance reports both groups together.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_video_stat_message.NAME)
public class isanav_streamer_video_stat_message implements Serializable {
	static final String NAME = "isanav_streamer_video_stat";
	public int power;
	public int bitrate;
	public int caching;
	public int framerate;
	public int width;
	public int height;
	public int brightness;
	public int color;
	public int hue;
	public int contrast;
	public int decimation;
	public int quality;
        public int inverted;
	public String server_ip;
	public int port;
	public String codec;
	public double timestamp;
	public String host;
}
