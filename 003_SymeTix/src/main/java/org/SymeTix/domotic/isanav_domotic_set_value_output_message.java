/*
 * Serializable message naming a module and an actuator with an int value, plus timestamp and host;
 * NAME matches the annotation's message name.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_set_value_output")
public class isanav_domotic_set_value_output_message implements Serializable {

    final static String NAME = "isanav_domotic_set_value_output";

    public String moduleName;
    public String actuatorName;
    public int value;
    public double timestamp;
    public String host;


}
