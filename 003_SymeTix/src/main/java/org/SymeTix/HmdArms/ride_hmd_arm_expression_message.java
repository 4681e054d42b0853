package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

/**
 * The annotation reads NAME, so editing that string renames the message for every peer.
 */
@MessageMetadata(name=ride_hmd_arm_expression_message.NAME)
public class ride_hmd_arm_expression_message implements Serializable
{
    static final String NAME="ride_hmd_arm_expression";

    // arm channel to trigger the expression sequence
    public int arm;

    // the expression sequence identifier
    public int expression;
    
    public double timestamp;
    public String host;
}
