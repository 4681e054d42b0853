/*
 * Carries just a timestamp and host as a Serializable message; NAME repeats the annotation's
 * message name.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_dockstations_state_request")
public class isanav_dockstations_state_request_message implements Serializable {

    final static String NAME = "isanav_dockstations_state_request";

    public double timestamp;
    public String host;


}
