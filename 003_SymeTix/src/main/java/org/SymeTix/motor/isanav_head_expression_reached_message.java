/*
 * Serializable message that carries nothing but a timestamp and a host string, so its class and
 * NAME are its only other content.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_head_expression_reached_message.NAME)
public class isanav_head_expression_reached_message implements Serializable {
    static final String NAME = "isanav_head_expression_reached";
    public double timestamp;
    public String host;
}
