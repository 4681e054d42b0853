/*
 * Carries a simulation start date and time, a scale and an integer simulation field, plus sender
 * timestamp and host.
 */
package org.SymeTix.Jparams;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_jparams_simulation_time_message.NAME)
public class ride_jparams_simulation_time_message implements Serializable
{
    static final String NAME="ride_jparams_simulation_time";

    public int simulation;

    /**
     * These date, time and scale fields match the set-time message field for field.
     */
    public int startSimYear;
    
    // [1 .. 12];
    public int startSimMonth;
    
    // [1 .. 31]
    public int startSimDay;
    
    public int startSimHour;
    
    // [0 .. 59]
    public int startSimMin;
    
    // [0 .. 59]
    public int startSimSec;
    
    // time scale [0..x]
    public double scale;

    public double timestamp;
    public String host;
}
