/*
 * Flat message pairing a tagId with a mapName, an x, y position and a sensor, plus integer idRdP
 * and locked fields, timestamp and host.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "ride_tag_pos_setted_and_locked")
public class ride_tag_pos_setted_and_locked_message implements Serializable {
    static final String NAME = "ride_tag_pos_setted_and_locked";
    public int tagId;
    public String mapName;
    public double x, y;
    public String sensor;
    public int idRdP;
    public int locked;
    public double timestamp;
    public String host;

}
