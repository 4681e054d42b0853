/*
 * Serializable payload for killing a PN: its name and idRdP, each paired with an int logic value,
 * plus set, mode, priority and owner.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_kill_PN_message implements Serializable{
	 public String name;
	 public int name_logic;
	 
	 public int idRdP;
	 public int idRdP_logic;
	 
	 public String  set;
	 /**
	  * Starts as an empty string, unlike the other reference fields, which start null.
	  */
	 public String runing_mode="";
	 public int priority;
	 public String owner;
	  
	 //Debug
	 public double timestamp;	
	 public String host;
}
