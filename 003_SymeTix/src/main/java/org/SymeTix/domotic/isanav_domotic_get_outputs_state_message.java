/*
 * Serializable message naming one module, with timestamp and host and no other fields; NAME
 * repeats the annotation's message name.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_get_outputs_state")
public class isanav_domotic_get_outputs_state_message implements Serializable {

    final static String NAME = "isanav_domotic_get_outputs_state";

    public String moduleName;
    public double timestamp;
    public String host;


}
