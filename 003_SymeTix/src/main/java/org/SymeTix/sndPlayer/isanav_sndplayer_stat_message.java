/*
 * Declares a serializable message carrying one int stat with a timestamp and host, registered
 * under NAME's value.
 */
package org.SymeTix.sndPlayer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sndplayer_stat_message.NAME)
public class isanav_sndplayer_stat_message implements Serializable {
	static final String NAME = "isanav_sndplayer_stat";
	public int stat;
	public double timestamp;
	public String host;
}
