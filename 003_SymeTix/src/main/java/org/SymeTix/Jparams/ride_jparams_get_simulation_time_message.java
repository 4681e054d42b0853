/*
 * Carries only a sender timestamp and host, so the message type named by NAME carries all the
 * meaning.
 */
package org.SymeTix.Jparams;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_jparams_get_simulation_time_message.NAME)
public class ride_jparams_get_simulation_time_message implements Serializable
{
    static final String NAME="ride_jparams_get_simulation_time";

    public double timestamp;
    public String host;
}
