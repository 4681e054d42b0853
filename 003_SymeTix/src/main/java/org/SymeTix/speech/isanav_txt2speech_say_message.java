/*
 * Declares a serializable message holding one text string with a timestamp and host, registered
 * under NAME's value.
 */
package org.SymeTix.speech;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_txt2speech_say_message.NAME)
public class isanav_txt2speech_say_message implements Serializable {
	static final String NAME = "isanav_txt2speech_say";
	public String txt2say;
	public double timestamp;
	public String host;
}
