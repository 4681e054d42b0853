/*
 * Serializable message naming a module and an actuator, with the int in digvalue rather than
 * value, plus timestamp and host; NAME matches the annotation.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_set_binary_output")
public class isanav_domotic_set_binary_output_message implements Serializable {

    final static String NAME = "isanav_domotic_set_binary_output";

    public String moduleName;
    public String actuatorName;
    public int digvalue;
    public double timestamp;
    public String host;


}
