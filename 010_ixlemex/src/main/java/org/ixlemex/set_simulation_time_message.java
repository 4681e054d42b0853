/*
 * ROS message of type ixlemex/set_simulation_time holding a simulation start as year, month, day,
 * hour, minute and second ints, a double scale, a timestamp and a host, serialized in the order
 * the annotation lists them.
 */
package org.ixlemex;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(name = "ixlemex/set_simulation_time", md5sum = "3ac841018fa14e6b5d733980e0fa881d", fields = {"startSimYear", "startSimMonth", "startSimDay", "startSimHour", "startSimMin", "startSimSec", "scale", "timestamp", "host"})
public class set_simulation_time_message implements Message {
	static final String NAME = "ixlemex/set_simulation_time";
	public int simulation;
	public int startSimYear;
	public int startSimMonth;
	public int startSimDay;
	public int startSimHour;
	public int startSimMin;
	public int startSimSec;
	public double scale;
	public double timestamp;
	public String host;
	
	// TODO: create methods for setting all the variables

}
