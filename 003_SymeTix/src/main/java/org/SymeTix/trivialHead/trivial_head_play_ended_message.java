/*
 * Message trivial_head_play_ended holding only a reference int plus timestamp and host; reference
 * has the same name and type as the field in trivial_head_play_message.
 */
package org.SymeTix.trivialHead;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = trivial_head_play_ended_message.NAME)
public class trivial_head_play_ended_message implements Serializable {
	static final String NAME = "trivial_head_play_ended";
	public int reference;
	public double timestamp;
	public String host;
}
