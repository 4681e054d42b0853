/*
 * ROS message of type ixlemex/dispatch_kill_PN that picks out the PNs to kill by name, idRdP, set,
 * running mode, priority and owner, stamped with a timestamp and host. Each with setter assigns
 * one field and returns this for chaining. name_logic and idRdP_logic are plain ints that travel
 * next to name and idRdP.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/dispatch_kill_PN", md5sum = "31790004163eb535b0daa42b55e3240b", fields = {"name", "name_logic", "idRdP", "idRdP_logic", "set", "runing_mode", "priority", "owner", "timestamp", "host"})
public class dispatch_kill_PN_message implements Message {
	static final String NAME = "ixlemex/dispatch_kill_PN";
	
	public String name = ""; // Name of PN to kill
    public int name_logic;
    public int idRdP; // idRdP of PN to kill
    public int idRdP_logic;
    public String set = "";
    // Defaults to "p" until withRunning_mode sets it. The name runing_mode must stay as spelled,
    // since the annotation's fields list refers to it by that name.
    public String runing_mode = "p";
    public int priority; // Priority of the PN to kill
    public String owner = ""; // Owner of the PN to kill
	public double timestamp; // variable
	public String host = ""; // variable
	
	public dispatch_kill_PN_message withName(String name) {
		this.name = name;
		return this;
	}
	
	public dispatch_kill_PN_message withName_logic(int namelOgic) {
		this.name_logic = namelOgic;
		return this;
	}
	public dispatch_kill_PN_message withIdRdP(int idRdP) {
		this.idRdP = idRdP;
		return this;
	}
	public dispatch_kill_PN_message withIdRdP_logic(int idRdP_logic) {
		this.idRdP_logic = idRdP_logic;
		return this;
	}
	public dispatch_kill_PN_message withSet(String set) {
		this.set = set;
		return this;
	}
	public dispatch_kill_PN_message withRunning_mode(String rm) {
		this.runing_mode = rm;
		return this;
	}
	public dispatch_kill_PN_message withPriority(int prio) {
		this.priority = prio;
		return this;
	}
	public dispatch_kill_PN_message withOwner(String owner) {
		this.owner = owner;
		return this;
	}
	public dispatch_kill_PN_message withTimeStamp(double ts) {
		this.timestamp = ts;
		return this;
	}
	public dispatch_kill_PN_message withHost(String host) {
		this.host = host;
		return this;
	}
}
