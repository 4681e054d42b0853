/*
 * Has the same fields as the audio set message but is registered under its own name,
 * isanav_streamer_audio_stat, so the two can be told apart despite the identical layout.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_audio_stat_message.NAME)
public class isanav_streamer_audio_stat_message implements Serializable {
	static final String NAME = "isanav_streamer_audio_stat";
	public int power;
	public int bitrate;
	public double timestamp;
	public String host;
}
