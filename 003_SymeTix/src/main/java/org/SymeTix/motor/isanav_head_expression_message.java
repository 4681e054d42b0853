/*
 * Serializable message holding an integer expression number plus a timestamp and host string, with
 * no behaviour beyond its public fields.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_head_expression_message.NAME)
public class isanav_head_expression_message implements Serializable {

    static final String NAME = "isanav_head_expression";
    public int exp_number;
    public double timestamp;
    public String host;
}
