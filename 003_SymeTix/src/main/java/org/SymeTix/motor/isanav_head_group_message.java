/*
 * Serializable message bundling several servo targets, each an id, position and velocity in a
 * nested servo_pos_t, with a count, timestamp and host.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_head_group_message.NAME)
public class isanav_head_group_message implements Serializable{
    
    static final String NAME = "isanav_head_group";

    public static class servo_pos_t implements Serializable {
        public int servo_id;
        public int position;
        public double velocity;
    }

    /**
     * Set separately from servos_data, so nothing here keeps it equal to the array length.
     */
    public int num_servos;
    public servo_pos_t[] servos_data;
    public double timestamp;
    public String host;
}
