/*
 * Message named by NAME with public payload fields; runing_mode starts as an empty string, while
 * the other reference fields start null.
 */
package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_dispatch_kill_PN_message.NAME)
public class valneNix_dispatch_kill_PN_message implements Serializable
{
	final static String NAME = "valnenix/valneNix_dispatch_kill_PN";
	public String name;
	public int name_logic;
	public int idRdP;
	public int idRdP_logic;
	public String set;
	public String runing_mode = "";
	public int priority;
	public String owner;
	public double timestamp;
	public String host;
}
