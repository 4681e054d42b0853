/*
 * Serializable reply that bundles the same six light status ints as the set-lights message with
 * changed and pressed ints for the red, yellow, green and blue buttons, plus timestamp and host.
 * The blue pair is declared pressed first, the reverse of the other three colours.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_status_reply")
public class isanav_buttons_status_reply_message implements Serializable {

    final static String NAME = "isanav_buttons_status_reply";

    public int red_light_status;
    public int yellow_light_status;
    public int green_light_status;
    public int blue_light_status;
    public int left_kill_switch_light_status;
    public int right_kill_switch_light_status;
    public int red_button_changed;
    public int red_button_pressed;
    public int yellow_button_changed;
    public int yellow_button_pressed;
    public int green_button_changed;
    public int green_button_pressed;
    public int blue_button_pressed;
    public int blue_button_changed;
    public double timestamp;
    public String host;


}
