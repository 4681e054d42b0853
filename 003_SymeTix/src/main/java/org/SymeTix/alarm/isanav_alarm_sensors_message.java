/*
 * Lists alarm sensors, each an isanav_alarm_sensor with name, integer type, nodeId, map and
 * xPos/yPos, in the same layout as the beacons list message.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_sensors")
public class isanav_alarm_sensors_message implements Serializable {
    static final String NAME = "isanav_alarm_sensors";
    /**
     * Kept apart from alarmSensors.length and not checked here.
     */
    public int nAlarmSensors;
    public isanav_alarm_sensor[] alarmSensors;
    public double timestamp;
    public String host;

    public static class isanav_alarm_sensor implements Serializable {
        public String name;
        public int type;
        public int nodeId;
        public String map;
        public double xPos;
        public double yPos;
    }
}
