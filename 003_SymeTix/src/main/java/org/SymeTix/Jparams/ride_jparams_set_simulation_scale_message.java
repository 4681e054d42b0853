/*
 * Carries one double scale value with sender timestamp and host; nothing here rejects zero or
 * negative values.
 */
package org.SymeTix.Jparams;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_jparams_set_simulation_scale_message.NAME)
public class ride_jparams_set_simulation_scale_message implements Serializable
{
    static final String NAME="ride_jparams_set_simulation_scale";
    public double scale;
    public double timestamp;
    public String host;
}
