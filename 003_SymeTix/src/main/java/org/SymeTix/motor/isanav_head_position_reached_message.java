/*
 * Serializable message naming one servo by servo_id, plus a timestamp and host string; it holds
 * fields only.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_head_position_reached_message.NAME)
public class isanav_head_position_reached_message implements Serializable {
    static final String NAME = "isanav_head_position_reached";

    public int servo_id;
    public double timestamp;
    public String host;
}
