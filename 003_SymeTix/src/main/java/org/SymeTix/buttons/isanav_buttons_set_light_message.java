/*
 * Serializable message pairing one button code with a status int, plus timestamp and host; NAME
 * matches the annotation's name.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_set_light")
public class isanav_buttons_set_light_message implements Serializable {

    final static String NAME = "isanav_buttons_set_light";

    public int button;
    public int status;
    public double timestamp;
    public String host;


}
