/*
 * Wraps one subscriber: its ValneNix handler, the message type class and the service name. handle
 * turns an MQTT payload into a Message through MsgObjectConverter and passes it to the handler.
 * For the basic message service the payload is read as text; for any other service it is read by
 * Java deserialization, limited to the classes that classNames lists for the type class.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.Message;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNix.messages.TypeField;
import org.SymeTix.valneNixMQTT.debug.MQTTDebug;
import org.SymeTix.valneNixMQTT.messages.Mqtt_basic_message;
import org.eclipse.paho.client.mqttv3.MqttMessage;

//*****************************************************************************

public class ValneNixTopicHandler
{
    /**
     * Compared with equals by isHandlerInVector and by identity in unSubscribe.
     */
    ValneNix.MSG_HANDLER_TYPE  handlerRG;
    TypeClass         typeClass;
    /**
     * Chooses the payload decoding in handle.
     */
    String            serviceName;
    //***************************************************************************
    public ValneNixTopicHandler(ValneNix.MSG_HANDLER_TYPE RGHandler, TypeClass  typClass, String service)
    {
        Debug.print("creating ValneNixTopicHandler serviceName" + service + 
                             " typeClass.className " + typClass.className );
        typeClass   = typClass;
        handlerRG   = RGHandler;
        serviceName = service;
    }
    //***************************************************************************

    public void 
    handle( String              topicName,
            String              componentName, 
            String              compTyp, 
            int                 priority,
            MqttMessage         message ) throws Exception 
    {
        MQTTDebug.d( "-->received (RG) "+ serviceName+" from " + componentName);
        
        //Decode via MsgObjectConverter
        Message msg = null;
        if(serviceName.equals(Mqtt_basic_message.NAME))
        {
            Mqtt_basic_message mqtt_basic_message = new Mqtt_basic_message();
            // The raw bytes become text in the platform default charset.
            mqtt_basic_message.message = new String(message.getPayload());
            msg = MsgObjectConverter.getRGMsgFromJavaMsg(serviceName,
                    componentName,
                    compTyp, 
                    (Object)mqtt_basic_message,
                    typeClass);
        }
        else
        {
            Object deserializerdObject = null;
            try
            {
                ByteArrayInputStream  bis = new ByteArrayInputStream(message.getPayload());
                ObjectInputStream     ois = new ObjectInputStream(bis);
                // Only the classes of the service's message type and java.lang ones are read; any
                // other class in the payload is rejected before it is created.
                ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;" + classNames(typeClass) + "!*"));
                deserializerdObject = ois.readObject();
            }
            catch(Exception e)
            {
                // A payload that fails to decode or is rejected by the filter ends the call
                // without reaching the handler. No exception reaches messageArrived, so the
                // remaining handlers in its loop still run.
                e.printStackTrace();
                return;
            }
            msg = MsgObjectConverter.getRGMsgFromJavaMsg(serviceName,
                    componentName,
                    compTyp, 
                    deserializerdObject,
                    typeClass);
        }
        
        MQTTDebug.v(     msg.getInfo() );
        handlerRG.handle( topicName, componentName, compTyp, 
                          priority,  msg );
    }
    //***************************************************************************
    // "a.Msg;a.Msg$Part;int;": the class of the message type and those of its fields, nested
    // ones and array elements included.
    static String classNames(TypeClass type)
    {
        String names = type.classType + ";";
        // Recursion stops at a type whose fields is null; a class reached more than once simply
        // appears more than once, which the filter accepts.
        if (type.fields != null)
            for (TypeField field : type.fields.values())
                names += classNames(field.componentsFieldType != null ? field.componentsFieldType.classType : field.classType);
        return names;
    }
}
