/*
 * Message trivial_head_play with reference, expr_number and filePlay fields plus timestamp and
 * host; no field is checked, so filePlay may be null.
 */
package org.SymeTix.trivialHead;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = trivial_head_play_message.NAME)
public class trivial_head_play_message implements Serializable {
	static final String NAME = "trivial_head_play";
	public int reference;
	public int expr_number;
	public String filePlay;
	public double timestamp;
	public String host;
}
