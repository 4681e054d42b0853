/*
 * Gives per-beacon integer values as isanav_alarm_beacon_state entries of name, value and map,
 * unlike the beacons list message, which holds type and position.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_beacons_state")
public class isanav_alarm_beacons_state_message implements Serializable {
    static final String NAME = "isanav_alarm_beacons_state";
    /**
     * Not checked against alarmBeacons.length.
     */
    public int nAlarmBeacons;
    public isanav_alarm_beacon_state[] alarmBeacons;
    public double timestamp;
    public String host;

    public static class isanav_alarm_beacon_state implements Serializable {
        public String name;
        public int value;
        public String map;
    }
}
