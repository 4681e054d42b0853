/*
 * Carries just a timestamp and host under the name isanav_sistrarh_zones_request_state, which both
 * the annotation and NAME hold.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_sistrarh_zones_request_state")
public class isanav_sistrarh_zones_request_state_message implements Serializable {
    static final String NAME = "isanav_sistrarh_zones_request_state";
    public double timestamp;
    public String host;
}
