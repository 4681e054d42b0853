/*
 * Carries one alarm as a free-form String, so new alarm kinds need no new field, plus sender
 * timestamp and host.
 */
package org.SymeTix.OnBoardSensors;

import java.io.Serializable;

import org.SymeTix.valneNixJIPC.messages.MessageMetadata;

@MessageMetadata(name=isanav_onboardsensors_alarm_message.NAME)
public class isanav_onboardsensors_alarm_message implements Serializable
{
    static final String NAME="isanav_onboardsensors_alarm";

    //smoke detector or temperature or ldr or ...
    public String alarm;

    public double timestamp;
    public String host;
}
