/*
 * Carries no payload beyond a sender timestamp and host string, and is tagged for messaging by its
 * NAME constant.
 */
package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_hmd_arm_expression_reached_message.NAME)
public class ride_hmd_arm_expression_reached_message implements Serializable
{
    static final String NAME="ride_hmd_arm_expression_reached";
    
    public double timestamp;
    public String host;
}
