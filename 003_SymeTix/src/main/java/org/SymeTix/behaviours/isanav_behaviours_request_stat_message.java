/*
 * Serializable message carrying only a timestamp and host, with no other payload; NAME matches the
 * annotation's name.
 */
package org.SymeTix.behaviours;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_behaviours_request_stat")
public class isanav_behaviours_request_stat_message implements Serializable {

    final static String NAME = "isanav_behaviours_request_stat";

    public double timestamp;
    public String host;


}
