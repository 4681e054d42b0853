/*
 * Declares a serializable camera status message: a robot string, an int id, an ip string and port,
 * and a run of int video settings, stamped with a timestamp and host. Its video fields share names
 * and types with those in isanav_streamrouter_video_set_message, so values can be copied field by
 * field.
 */
package org.SymeTix.streamRouter;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamrouter_camera_stat_message.NAME)
public class isanav_streamrouter_camera_stat_message implements Serializable {
	static final String NAME = "isanav_streamrouter_camera_stat";
	public String robot;
	public int id;
	public String ip;
	public int port;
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
	
	public double timestamp;
	public String host;
}
