/*
 * Carries nothing but timestamp and host, and only its name isanav_alarm_simulator_stopped, given
 * in the annotation and NAME, sets it apart.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_alarm_simulator_stopped")
public class isanav_alarm_simulator_stopped implements Serializable {
    static final String NAME = "isanav_alarm_simulator_stopped";
    public double timestamp;
    public String host;
    
}
