/*
 * Serializable snapshot of one module's inputs as an array of entries, each holding a type, name
 * and value, plus timestamp and host. num_inputs is a separate field, not derived from
 * inputs.length.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_inputs_state")
public class isanav_domotic_inputs_state_message implements Serializable {

    final static String NAME = "isanav_domotic_inputs_state";

    public String moduleName;
    public int num_inputs;
    public isanav_domotic_input_t[] inputs;
    public double timestamp;
    public String host;

    public static class isanav_domotic_input_t implements Serializable {
        public int type;
        public String name;
        public int value;
    }
}
