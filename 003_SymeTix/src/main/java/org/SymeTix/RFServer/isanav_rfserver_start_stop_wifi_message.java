/*
 * Carries an environment_xml string, a name_log string and four flags, s_s, log, all_nets and
 * all_points, plus sender timestamp and host.
 */
package org.SymeTix.RFServer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_rfserver_start_stop_wifi_message.NAME)
public class isanav_rfserver_start_stop_wifi_message implements Serializable
{
    static final String NAME="isanav_rfserver_start_stop_wifi";

    /**
     * Shares environment_xml and s_s with the RFID start-stop message.
     */
    public String environment_xml;
    public String name_log;
    public boolean s_s;
    public boolean log;
    public boolean all_nets;
    //true for rendering all net card information
    public boolean all_points;

    public double timestamp;
    public String host;
}
