/*
 * Carries an environment_xml string and the flags s_s and real_dep, which default to false, plus
 * sender timestamp and host.
 */
package org.SymeTix.RFServer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_rfserver_start_stop_rfid_message.NAME)
public class isanav_rfserver_start_stop_rfid_message implements Serializable
{
    static final String NAME="isanav_rfserver_start_stop_rfid";

    public String environment_xml;
    public boolean s_s;
    public boolean real_dep;

    public double timestamp;
    public String host;
}
