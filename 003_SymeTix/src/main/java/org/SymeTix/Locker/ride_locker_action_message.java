/*
 * Carries one integer action code with sender timestamp and host; the codes are not defined in
 * this class.
 */
package org.SymeTix.Locker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_locker_action_message.NAME)
public class ride_locker_action_message implements Serializable
{
    static final String NAME="ride_locker_action";

    public int action;
    public double timestamp;
    public String host;
}
