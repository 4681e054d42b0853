/*
 * A serializable test message carrying one string, labelled with its NAME through MessageMetadata.
 */
package org.SymeTix.valneNixJIPC.test.messages;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = test_string_msg.NAME)
public class test_string_msg implements Serializable{

	/**
	 * The annotation above reads this constant, so changing it changes the message's metadata
	 * name.
	 */
	static final String NAME = "test_string_msg";
	public String data;
};
