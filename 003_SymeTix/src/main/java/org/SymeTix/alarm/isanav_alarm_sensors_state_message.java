/*
 * Gives an integer value per sensor as isanav_alarm_sensor_state entries of name, value and map,
 * mirroring the beacons state message.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_sensors_state")
public class isanav_alarm_sensors_state_message implements Serializable {
    static final String NAME = "isanav_alarm_sensors_state";
    /**
     * Not checked against alarmSensors.length.
     */
    public int nAlarmSensors;
    public isanav_alarm_sensor_state[] alarmSensors;
    public double timestamp;
    public String host;

    public static class isanav_alarm_sensor_state implements Serializable {
        public String name;
        public int value;
        public String map;
    }
}
