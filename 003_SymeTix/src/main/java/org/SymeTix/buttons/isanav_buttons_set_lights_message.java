/*
 * Serializable message holding six light status ints, one for each of four coloured lights and two
 * kill switch lights, plus timestamp and host; NAME repeats the annotation's message name.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_set_lights")
public class isanav_buttons_set_lights_message implements Serializable {

    final static String NAME = "isanav_buttons_set_lights";

    public int red_light_status;
    public int yellow_light_status;
    public int green_light_status;
    public int blue_light_status;
    public int left_kill_switch_light_status;
    public int right_kill_switch_light_status;
    public double timestamp;
    public String host;


}
