/*
 * Message with only a timestamp and host, named isanav_sistrarh_zones_request by both its
 * annotation and the matching NAME constant.
 */
package org.SymeTix.Sistrarh;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_sistrarh_zones_request")
public class isanav_sistrarh_zones_request_message implements Serializable {
    static final String NAME = "isanav_sistrarh_zones_request";
    public double timestamp;
    public String host;
}
