/*
 * Serializable record of one station's name and robot strings, an isConnected int, timestamp and
 * host; NAME matches the annotation's name.
 */
package org.SymeTix.docker;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_dockstation_state")
public class isanav_dockstation_state_message implements Serializable {

    final static String NAME = "isanav_dockstation_state";

    public String name;
    public String robot;
    public int isConnected;
    public double timestamp;
    public String host;


}
