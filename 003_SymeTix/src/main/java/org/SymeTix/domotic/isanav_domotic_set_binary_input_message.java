/*
 * Serializable message pairing a module name and input name with an int value, plus timestamp and
 * host; NAME matches the annotation's name.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_set_binary_input")
public class isanav_domotic_set_binary_input_message implements Serializable {

    final static String NAME = "isanav_domotic_set_binary_input";

    public String moduleName;
    public String inputName;
    public int value;
    public double timestamp;
    public String host;


}
