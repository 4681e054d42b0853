/*
 * Names one arm and joint pair by integers, as the joint command does, plus sender timestamp and
 * host.
 */
package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_hmd_arm_joint_reached_message.NAME)
public class ride_hmd_arm_joint_reached_message implements Serializable
{
    static final String NAME="ride_hmd_arm_joint_reached";
    public int arm;
    public int joint;
    public double timestamp;
    public String host;
}
