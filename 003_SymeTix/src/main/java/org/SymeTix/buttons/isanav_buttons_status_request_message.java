/*
 * Serializable message with no payload beyond a timestamp and host; NAME matches the name in its
 * annotation.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_status_request")
public class isanav_buttons_status_request_message implements Serializable {

    final static String NAME = "isanav_buttons_status_request";

    public double timestamp;
    public String host;


}
