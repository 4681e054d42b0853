/*
 * Serializable message with no payload beyond timestamp and host; NAME matches the name in its
 * annotation.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_dockstations_request")
public class isanav_dockstations_request_message implements Serializable {

    final static String NAME = "isanav_dockstations_request";

    public double timestamp;
    public String host;


}
