/*
 * Serializable message carrying a timestamp, host and new scale value.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_set_simulation_time_scale_message implements Serializable{
	public double timestamp;
	public String host;
	
	public double scale;
		
}
