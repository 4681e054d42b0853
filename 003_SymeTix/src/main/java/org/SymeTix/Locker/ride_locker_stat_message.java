/*
 * Carries one integer status with sender timestamp and host; the status values are not defined
 * here.
 */
package org.SymeTix.Locker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_locker_stat_message.NAME)
public class ride_locker_stat_message implements Serializable
{
    static final String NAME="ride_locker_stat";

    public int stat;
    public double timestamp;
    public String host;
}
