/*
 * Serializable list of dock stations, where each dock_t gives a name, nodeId, map_name and x/y
 * position, sent with timestamp and host. num_dockStations is a field of its own and is not
 * derived from docks.length.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_dockstations")
public class isanav_dockstations_message implements Serializable {

    final static String NAME = "isanav_dockstations";

    public int num_dockStations;
    public dock_t[] docks;
    public double timestamp;
    public String host;

    public static class dock_t implements Serializable {
        public String name;
        public int nodeId;
        public String map_name;
        public double x_pos;
        public double y_pos;
    }
}
