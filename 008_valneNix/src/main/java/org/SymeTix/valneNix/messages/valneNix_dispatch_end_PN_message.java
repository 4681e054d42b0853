/*
 * Serializable payload sent when a PN ends: its idRdP, returnVal and idFin, plus a debug timestamp
 * and host.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_end_PN_message implements Serializable{
	 public int idRdP;

	 public String returnVal;
	 
	 public String idFin;
	 
	 //Debug
	 public double timestamp;	
	 public String host;
}
