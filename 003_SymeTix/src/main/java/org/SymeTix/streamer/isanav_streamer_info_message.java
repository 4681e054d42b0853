/*
 * Carries only a timestamp and host under the name isanav_streamer_info, with no streamer
 * settings.
 */
package org.SymeTix.streamer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamer_info_message.NAME)
public class isanav_streamer_info_message implements Serializable {
	static final String NAME = "isanav_streamer_info";
	public double timestamp;
	public String host;
}
