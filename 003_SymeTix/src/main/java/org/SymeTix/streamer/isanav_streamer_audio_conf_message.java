/*
 * Holds the isanav_streamer_audio_conf message as bare public fields with no logic, and is
 * Serializable so Java serialization can write the whole object.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * The annotation reads its name from NAME below, so the registered message name is defined in one
 * place.
 */
@MessageMetadata(name = isanav_streamer_audio_conf_message.NAME)
public class isanav_streamer_audio_conf_message implements Serializable {
	static final String NAME = "isanav_streamer_audio_conf";
	public String server_ip;
	public int port;
	public int power;
	public String codec;
	public double timestamp;
	public String host;
}
