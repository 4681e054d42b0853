/*
 * Declares a serializable message carrying an int level and a double battery value with a
 * timestamp and host, registered under the name held in NAME.
 */
package org.SymeTix.robot;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = isanav_robot_battery_level_message.NAME)
public class isanav_robot_battery_level_message implements Serializable {
	static final String NAME = "isanav_robot_battery_level";
    public int level;
    public double battery;
    
    public double  timestamp;
    public String  host;
}
