/*
 * Carries an integer value for one alarm beacon named by alarmBeaconName, along with its map,
 * timestamp and host.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_beacon_change")
public class isanav_alarm_beacon_change_message implements Serializable {
    static final String NAME = "isanav_alarm_beacon_change";
    public String alarmBeaconName;
    public int value;
    public String map;
    public double timestamp;
    public String host;
}
