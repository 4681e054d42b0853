/*
 * Holds one integer status for one arm and joint, with sender timestamp and host; the status
 * values are not defined here.
 */
package org.SymeTix.HmdArms;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_hmd_arm_sensor_message.NAME)
public class ride_hmd_arm_sensor_message implements Serializable
{
    static final String NAME="ride_hmd_arm_sensor";
    public int arm;
    public int joint;
    public int stat;
    public double timestamp;
    public String host;
}
