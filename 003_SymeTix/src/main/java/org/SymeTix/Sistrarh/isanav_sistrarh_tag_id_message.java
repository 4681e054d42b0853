/*
 * Serializable message carrying a single int tag_id besides timestamp and host, annotated with
 * MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_tag_id_message.NAME)
public class isanav_sistrarh_tag_id_message implements Serializable {

	static final String NAME = "isanav_sistrarh_tag_id";
	public int tag_id;
	public double timestamp;
	public String host;
}
