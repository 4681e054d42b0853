/*
 * Carries only a sender timestamp and host, so the message type named by NAME is the whole
 * content.
 */
package org.SymeTix.RFServer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_rfserver_get_status_message.NAME)
public class isanav_rfserver_get_status_message implements Serializable
{
    static final String NAME="isanav_rfserver_get_status";

    public double timestamp;
    public String host;
}
