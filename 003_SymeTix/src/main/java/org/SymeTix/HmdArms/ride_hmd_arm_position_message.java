/*
 * Carries several joint targets for one arm, each as a nested index, position and velocity record.
 */
package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_hmd_arm_position_message.NAME)
public class ride_hmd_arm_position_message implements Serializable
{
    static final String NAME="ride_hmd_arm_position";
    public static class hmd_joint_pos_t implements Serializable
    {
        // joint index to write
        public int joint;
        
        public int position;
        
        public double velocity;
    }

    public int arm;
    /**
     * Nothing here ties this count to joints.length, so the sender must set both to match.
     */
    public int num_joints;

    public hmd_joint_pos_t joints[];
    public double timestamp;
    public String host;
}
