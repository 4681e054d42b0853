/*
 * Carries a raw MQTT payload as text, with NAME used both as annotation name and as the service
 * name that makes ValneNixTopicHandler read the payload as a string.
 */
package org.SymeTix.valneNixMQTT.messages;

import java.io.Serializable;

public 
@MessageMetadata(name ="MQTT/basic")
class Mqtt_basic_message implements Serializable
{
    /** 
     * The ID for the message.
     */
    public static final String         NAME                        ="MQTT/basic";
    
    public              String          message;

}
