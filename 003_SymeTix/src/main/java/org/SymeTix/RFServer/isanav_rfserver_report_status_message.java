package org.SymeTix.RFServer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_rfserver_report_status_message.NAME)
public class isanav_rfserver_report_status_message implements Serializable
{
    static final String NAME="isanav_rfserver_report_status";

    /*if all_points==true
      Name of the file where the wifi collected data will be stored and then used for determining the position (for the first time).
      if all_points==false
      File name from which we want to read the collected wifi information
    */
    public String file;
    /**
     * Booleans default to false, so an unset all_points means file is read from, not written.
     */
    public boolean log;
    public boolean all_nets;
    //true for rendering all net card information
    public boolean all_points;

    public double timestamp;
    public String host;
}
