/*
 * Serializable message pairing two integer codes, part and stat, with a timestamp and host; both
 * are plain ints with no range checks.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=ride_head_sensor_message.NAME)
public class ride_head_sensor_message implements Serializable {
    static final String NAME = "ride_head_sensor";

    public int part;
    public int stat;
    public double timestamp;
    public String host;
}
