/*
 * Reports one state integer per named zone as an array of zone_state_t, with timestamp and host,
 * in an annotated serializable message.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_sistrarh_zones_state")
public class isanav_sistrarh_zones_state_message implements Serializable {
    static final String NAME = "isanav_sistrarh_zones_state";
    /**
     * Not derived from zones.length here.
     */
    public int num_zones;
    public zone_state_t[] zones;
    public double timestamp;
    public String host;


    public static class zone_state_t implements Serializable {
        public String name;
        public int state;

    }
}
