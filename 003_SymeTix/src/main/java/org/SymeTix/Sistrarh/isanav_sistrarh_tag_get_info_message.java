/*
 * Serializable message with an int tagId and a user string, plus timestamp and host, annotated
 * with MessageMetadata under NAME.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_sistrarh_tag_get_info_message.NAME)
public class isanav_sistrarh_tag_get_info_message implements Serializable {

	static final String NAME = "isanav_sistrarh_tag_get_info";
	public int tagId;
	public String user;
	public double timestamp;
	public String host;

}
