/*
 * Serializable snapshot of one module's outputs as an array of entries, each holding a type, name
 * and value, plus timestamp and host. num_outputs is a separate field and is not derived from
 * outputs.length.
 */
package org.SymeTix.domotic;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_domotic_outputs_state")
public class isanav_domotic_outputs_state_message implements Serializable {

    final static String NAME = "isanav_domotic_outputs_state";

    public String moduleName;
    public int num_outputs;
    public isanav_domotic_output_t[] outputs;
    public double timestamp;
    public String host;

    public static class isanav_domotic_output_t implements Serializable {
        public int type;
        public String name;
        public int value;
    }
}
