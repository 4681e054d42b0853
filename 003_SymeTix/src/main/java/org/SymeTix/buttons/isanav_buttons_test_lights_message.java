/*
 * Carries only a timestamp and host as a Serializable message; NAME matches the annotation's
 * message name.
 */
package org.SymeTix.buttons;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name = "isanav_buttons_test_lights")
public class isanav_buttons_test_lights_message implements Serializable {

    final static String NAME = "isanav_buttons_test_lights";

    public double timestamp;
    public String host;


}
