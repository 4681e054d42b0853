/*
 * Serializable message holding only a timestamp and a host string, registered under the NAME
 * constant.
 */
package org.SymeTix.navigator;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=carmen_navigator_stop_message.NAME)
public class carmen_navigator_stop_message implements Serializable {

    static final String NAME = "carmen_navigator_stop";
    public double timestamp;
    public String host;
}
