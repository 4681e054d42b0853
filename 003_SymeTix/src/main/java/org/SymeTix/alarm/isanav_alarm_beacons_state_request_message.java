/*
 * Timestamp-and-host message named isanav_alarm_beacons_state_request in both its annotation and
 * NAME; it carries no other data.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_beacons_state_request")
public class isanav_alarm_beacons_state_request_message implements Serializable {
    static final String NAME = "isanav_alarm_beacons_state_request";
    public double timestamp;
    public String host;
}
