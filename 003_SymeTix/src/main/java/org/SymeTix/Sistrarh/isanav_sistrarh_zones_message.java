/*
 * Lists named zones in a serializable message tagged by MessageMetadata, each zone an
 * isanav_zone_t holding an array of node ids.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_sistrarh_zones")
public class isanav_sistrarh_zones_message implements Serializable {
    static final String NAME = "isanav_sistrarh_zones";
    public int num_zones;
    public isanav_zone_t[] zones;
    public double timestamp;
    public String host;

    public static class isanav_zone_t implements Serializable {
        public String name;
        /**
         * Stored apart from nodes_id, and nothing here ties the two.
         */
        public int num_nodes;
        public int[] nodes_id;
    }
}
