/*
 * Declares the dispatch kill message as plain public fields with no setters. Its strings start
 * null, unlike the end message's empty defaults.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "valneNix/valneNix_dispatch_kill_PN_message")
public class valneNix_dispatch_kill_PN_message implements Message{
	static final String NAME = "valneNix/valneNix_dispatch_kill_PN_message";
	public String host;
    public double timestamp;
    public String owner;
    public int priority;
    public String set;
    public char runing_mode;
    public int idRdP;
    public int idRdP_logic;
    public String name;
    public int name_logic;

}
