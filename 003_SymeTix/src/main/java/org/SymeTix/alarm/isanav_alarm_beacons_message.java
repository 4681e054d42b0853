/*
 * Lists alarm beacons in an annotated serializable message, each an isanav_alarm_beacon with name,
 * integer type, nodeId, map and xPos/yPos coordinates.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_beacons")
public class isanav_alarm_beacons_message implements Serializable {
    static final String NAME = "isanav_alarm_beacons";
    /**
     * Separate from alarmBeacons.length, and nothing here keeps them equal.
     */
    public int nAlarmBeacons;
    public isanav_alarm_beacon[] alarmBeacons;
    public double timestamp;
    public String host;

    public static class isanav_alarm_beacon implements Serializable {
        public String name;
        public int type;
        public int nodeId;
        public String map;
        public double xPos;
        public double yPos;
    }
}
