/*
 * Carries an integer value for one alarm sensor named alarmSensorName, with map, timestamp and
 * host, and mirrors the beacon change message field for field.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_sensor_change")
public class isanav_alarm_sensor_change_message implements Serializable {
    static final String NAME = "isanav_alarm_sensor_change";
    public String alarmSensorName;
    public int value;
    public String map;
    public double timestamp;
    public String host;
}
