/*
 * Serializable message carrying a timestamp, simulation number, host, a simulated start date and
 * time split into fields, and a scale.
 */
package org.SymeTix.valneNix.messages;

import java.io.Serializable;

public class valneNix_set_simulation_time_message implements Serializable{
	public double timestamp;
	public int simulation;
	public String host;
	
	public int startSimYear;
	public int startSimMonth;
	public int startSimDay;
	public int startSimHour;
	public int startSimMin;
	public int startSimSec;
	public double scale;
		
}
