/*
 * Flat serializable message with integer tagId, home, idRdP and lock fields, a user string,
 * timestamp and host, and no nested types or methods.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "ride_get_and_lock_tag_pos")
public class ride_get_and_lock_tag_pos_message implements Serializable {
    static final String NAME = "ride_get_and_lock_tag_pos";
    public int tagId;
    public int home;
    public String user;
    public int idRdP;
    public int lock;
    public double timestamp;
    public String host;


}
