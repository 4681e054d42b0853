/*
 * Serializable report that a named value output on a named module now holds an int value, with
 * timestamp and host; NAME matches the annotation.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_value_output_change")
public class isanav_domotic_value_output_change_message implements Serializable {

    final static String NAME = "isanav_domotic_value_output_change";

    public String moduleName;
    public String outputName;
    public int value;
    public double timestamp;
    public String host;


}
