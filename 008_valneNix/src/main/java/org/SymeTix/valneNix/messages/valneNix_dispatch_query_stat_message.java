/*
 * Serializable status query with no PN identifier, holding only debug timestamp and host.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_dispatch_query_stat_message implements Serializable{
	 
	 //Debug
	 public double timestamp;	
	 public String host;	
}
