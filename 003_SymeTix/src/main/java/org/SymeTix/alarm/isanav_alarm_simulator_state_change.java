/*
 * Has the same fields as isanav_alarm_manager_state_change, one isanav_sensor_baliza plus
 * timestamp and host, but is annotated with a different name, isanav_alarm_simulator_state_change.
 */
package org.SymeTix.alarm;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;
import org.SymeTix.robot_java_interface.isanav_sensores_balizas_array;

@MessageMetadata(name = "isanav_alarm_simulator_state_change")
public class isanav_alarm_simulator_state_change implements Serializable {
    static final String NAME = "isanav_alarm_simulator_state_change";
    public isanav_sensores_balizas_array.isanav_sensor_baliza sensor;
    public double timestamp;
    public String host;
}
