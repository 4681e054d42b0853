/*
 * Serializable message giving two button ints, btn_changed and btn_pressed, with timestamp and
 * host; NAME matches the annotation's message name.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_report_change")
public class isanav_buttons_report_change_message implements Serializable {

    final static String NAME = "isanav_buttons_report_change";

    public int btn_changed;
    public int btn_pressed;
    public double timestamp;
    public String host;


}
