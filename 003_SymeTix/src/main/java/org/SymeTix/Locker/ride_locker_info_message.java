/*
 * Carries no payload beyond a sender timestamp and host, so its NAME constant alone distinguishes
 * it.
 */
package org.SymeTix.Locker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_locker_info_message.NAME)
public class ride_locker_info_message implements Serializable
{
    static final String NAME="ride_locker_info";

    public double timestamp;
    public String host;
}
