/*
 * Declares a serializable message naming a file plus an int overwrite value, stamped with a
 * timestamp and host.
 */
package org.SymeTix.sndPlayer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sndplayer_play_message.NAME)
public class isanav_sndplayer_play_message implements Serializable {
	static final String NAME = "isanav_sndplayer_play";
	public int overwrite;
	public String fileName;
	public double timestamp;
	public String host;
}
