/*
 * Holds the isanav_streamer_audio_set message: power and bitrate ints plus the timestamp and host
 * fields that the other streamer messages also carry.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_audio_set_message.NAME)
public class isanav_streamer_audio_set_message implements Serializable {
	/**
	 * Changing this string changes the name this message is registered under through the
	 * annotation.
	 */
	static final String NAME = "isanav_streamer_audio_set";
	public int power;
	public int bitrate;
	public double timestamp;
	public String host;
}
