/*
 * Serializable message reporting one behaviour code together with its timestamp and host; NAME
 * matches the annotation's name.
 */
package org.SymeTix.behaviours;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_behaviours_stat")
public class isanav_behaviours_stat_message implements Serializable {

    final static String NAME = "isanav_behaviours_stat";

    public int behaviour;
    public double timestamp;
    public String host;


}
