/*
 * Serializable message holding one servo target, an id, position and velocity in servo_pos_t, plus
 * timestamp and host.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_head_individual_message.NAME)
public class isanav_head_individual_message implements Serializable{
    
    static final String NAME = "isanav_head_individual";

    /**
     * Its own nested type, distinct from the identically shaped one in the group message, so
     * values cannot be assigned across the two.
     */
    public static class servo_pos_t implements Serializable {
        public int servo_id;
        public int position;
        public double velocity;
    }

    public servo_pos_t servo_data;
    public double timestamp;
    public String host;
}
