/*
 * Serializable message holding an integer delay, a timestamp and a host string; nothing here fixes
 * a unit for delay.
 */
package org.SymeTix.motor;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_minissc_esperar_message.NAME)
public class isanav_minissc_esperar_message implements Serializable {
    static final String NAME = "isanav_minissc_esperar";

    public int delay;
    public double timestamp;
    public String host;
}
