/*
 * Serializable payload querying the status of one PN by idRdP, with debug timestamp and host.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_query_stat_PN_message implements Serializable{
	 public int idRdP;
	 
	 //Debug
	 public double timestamp;	
	 public String host;	
}
