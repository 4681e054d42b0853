/*
 * Same shape as the beacon change message but without a map field: beacon name, integer value,
 * timestamp and host.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_beacon_set_value")
public class isanav_alarm_beacon_set_value_message implements Serializable {
    static final String NAME = "isanav_alarm_beacon_set_value";
    public String alarmBeaconName;
    public int value;
    public double timestamp;
    public String host;
}
