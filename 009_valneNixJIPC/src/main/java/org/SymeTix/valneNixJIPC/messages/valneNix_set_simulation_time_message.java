package org.SymeTix.valneNixJIPC.messages;

import java.io.Serializable;

@MessageMetadata(name = valneNix_set_simulation_time_message.NAME)
public class valneNix_set_simulation_time_message implements Serializable
{
	/**
	 * Package-private like the other NAME constants: the converter sets every public field.
	 */
	static final String NAME = "valnenix/valneNix_set_simulation_time";
	public int simulation;
	/**
	 * The start time is split into separate int fields, and none of them is range-checked here.
	 */
	public int startSimYear;
	public int startSimMonth;
	public int startSimDay;
	public int startSimHour;
	public int startSimMin;
	public int startSimSec;
	public double scale;
	public double timestamp;
	public String host;
}
