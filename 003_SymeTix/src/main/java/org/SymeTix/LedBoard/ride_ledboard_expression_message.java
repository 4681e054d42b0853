/*
 * Carries one integer expression number with sender timestamp and host; this class gives the
 * number no meaning.
 */
package org.SymeTix.LedBoard;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_ledboard_expression_message.NAME)
public class ride_ledboard_expression_message implements Serializable
{
    static final String NAME="ride_ledboard_expression";

    public int expression;
    
    public double timestamp;
    public String host;
}
