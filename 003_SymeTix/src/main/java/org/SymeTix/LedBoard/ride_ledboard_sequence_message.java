/*
 * Carries two expression and speed pairs, exp1 with speed1 and exp2 with speed2, plus sender
 * timestamp and host.
 */
package org.SymeTix.LedBoard;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_ledboard_sequence_message.NAME)
public class ride_ledboard_sequence_message implements Serializable
{
    static final String NAME="ride_ledboard_sequence";

    public int exp1;
    public int speed1;
    public int exp2;
    public int speed2;

    public double timestamp;
    public String host;
}
