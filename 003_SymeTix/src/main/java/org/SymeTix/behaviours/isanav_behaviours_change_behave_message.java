/*
 * Serializable record of a switch from old_behaviour to new_behaviour, stamped with timestamp and
 * host; NAME repeats the annotation's message name.
 */
package org.SymeTix.behaviours;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_behaviours_change_behave")
public class isanav_behaviours_change_behave_message implements Serializable {

    final static String NAME = "isanav_behaviours_change_behave";

    public int old_behaviour;
    public int new_behaviour;
    public double timestamp;
    public String host;


}
