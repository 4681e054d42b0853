/*
 * Declares a serializable message carrying the same robot string, int id and int video settings as
 * isanav_streamrouter_camera_stat_message, without its ip and port fields, stamped with a
 * timestamp and host.
 */
package org.SymeTix.streamRouter;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamrouter_video_set_message.NAME)
public class isanav_streamrouter_video_set_message implements Serializable {
	static final String NAME = "isanav_streamrouter_video_set";
	public String robot;
	public int id;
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
