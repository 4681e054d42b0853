/*
 * Serializable record of a behaviour code with its params string, timestamp and host; NAME repeats
 * the name given in the annotation.
 */
package org.SymeTix.behaviours;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_behaviours_behave")
public class isanav_behaviours_behave_message implements Serializable {

    final static String NAME = "isanav_behaviours_behave";

    public int behaviour;
    public String params;
    public double timestamp;
    public String host;


}
