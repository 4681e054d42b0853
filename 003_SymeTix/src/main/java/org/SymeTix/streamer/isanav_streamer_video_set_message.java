/*
 * Public-field Serializable message isanav_streamer_video_set holding int settings from power
 * through inverted, plus timestamp and host; nothing here checks ranges, so any int value passes
 * through as set.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_video_set_message.NAME)
public class isanav_streamer_video_set_message implements Serializable {
	static final String NAME = "isanav_streamer_video_set";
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
        /**
         * inverted is an int, not a boolean, so any int value can be stored here.
         */
        public int inverted;
	public double timestamp;
	public String host;
}
