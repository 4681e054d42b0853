/*
 * Declares a serializable message with only a timestamp and host, registered under NAME's value.
 */
package org.SymeTix.streamRouter;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_streamrouter_request_stat_message.NAME)
public class isanav_streamrouter_request_stat_message implements Serializable {
	static final String NAME = "isanav_streamrouter_request_stat";
	public double timestamp;
	public String host;
}
