/*
 * Declares the dispatch run message as public fields, including an array of variable name and data
 * pairs.
 */
package org.SymeTix.pruebas.messages;

import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

import java.io.Serializable;

@MessageMetadata(name = "valneNix/valneNix_dispatch_run_PN_message")
public class valneNix_dispatch_run_PN_message implements Message{
    static final String NAME = "valneNix/valneNix_dispatch_run_PN_message";
    public String host;
    public double timestamp;
    public String owner;
    public int priority;
    public char ejecucionSerieParalelo;
    /**
     * Set apart from vars, and nothing here keeps it equal to vars.length.
     */
    public int var_number;
    /**
     * This nested pair implements Serializable rather than Message.
     */
    public static class PN_Variable implements Serializable{
        public String var_name;
        public String var_data;
    }
    public PN_Variable[] vars;
    public int idRdP;
    public String nombreRutaRdP;

}
