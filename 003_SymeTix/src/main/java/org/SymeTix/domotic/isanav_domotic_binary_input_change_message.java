/*
 * Serializable report that a named binary input on a named module took an int value, stamped with
 * timestamp and host; NAME matches the annotation.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_binary_input_change")
public class isanav_domotic_binary_input_change_message implements Serializable {

    final static String NAME = "isanav_domotic_binary_input_change";

    public String moduleName;
    public String inputName;
    public int value;
    public double timestamp;
    public String host;


}
