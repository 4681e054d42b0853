/*
 * Carries only timestamp and host under the name isanav_alarm_sensors_request, which both the
 * annotation and NAME give.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_sensors_request")
public class isanav_alarm_sensors_request_message implements Serializable {
    static final String NAME = "isanav_alarm_sensors_request";
    public double timestamp;
    public String host;
}
