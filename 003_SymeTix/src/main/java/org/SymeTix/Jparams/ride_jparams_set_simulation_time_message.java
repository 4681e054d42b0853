/*
 * Carries a simulation start date and time as separate integer fields plus a double scale, with
 * sender timestamp and host.
 */
package org.SymeTix.Jparams;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_jparams_set_simulation_time_message.NAME)
public class ride_jparams_set_simulation_time_message implements Serializable
{
    static final String NAME="ride_jparams_set_simulation_time";

    public int startSimYear;
    
    // [1 .. 12];
    public int startSimMonth;
    
    // [1 .. 31]
    public int startSimDay;
    
    /**
     * No field is range-checked here; the noted ranges are left to sender and receiver.
     */
    public int startSimHour;
    
    // [0 .. 59]
    public int startSimMin;
    
    // [0 .. 59]
    public int startSimSec;
    
    public double scale;

    public double timestamp;
    public String host;
}
