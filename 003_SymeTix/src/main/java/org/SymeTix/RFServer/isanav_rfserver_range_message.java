/*
 * Carries detected tag numbers and an aerial number, plus sender timestamp and host.
 */
package org.SymeTix.RFServer;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_rfserver_range_message.NAME)
public class isanav_rfserver_range_message implements Serializable
{
    static final String NAME="isanav_rfserver_range";
    /**
     * Nothing here keeps this equal to tag_detected.length.
     */
    public int tag_detected_size;
    public int[] tag_detected;

    public int aerial;
    public double timestamp;
    public String host;
}
