/*
 * Carries one joint target for an arm: the arm number plus a nested joint, position and velocity
 * record.
 */
package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_hmd_arm_joint_message.NAME)
public class ride_hmd_arm_joint_message implements Serializable
{
    static final String NAME="ride_hmd_arm_joint";

    // 0/1 the arm channel
    public int arm;
    /**
     * Must itself implement Serializable, or Java serialization of the enclosing message fails.
     */
    public static class hmd_joint_pos_t implements Serializable
    {
        // joint index to write
        public int joint;
        
        public int position;
        
        public double velocity;
    }

    public hmd_joint_pos_t joint;
    
    public double timestamp;
    public String host;
}
