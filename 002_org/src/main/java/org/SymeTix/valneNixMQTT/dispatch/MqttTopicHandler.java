/*
 * Keeps a table from MQTT topic filters to the handlers subscribed on them, and dispatches each
 * message the client delivers to every matching handler. subscribe adds a ValneNixTopicHandler to
 * a filter's list, and unSubscribe removes one. The broker is only asked to subscribe when a list
 * goes from empty to one entry, and to unsubscribe when a list becomes empty again, so several
 * handlers share one broker subscription. When a message arrives, messageArrived collects the
 * handlers of every stored filter that topicMatches accepts under MQTT wildcard rules. It then
 * calls each handler's handle method, which decodes the payload and forwards it. All handlers on
 * one filter must carry the same type class as the first one added.
 */
package org.SymeTix.valneNixMQTT.dispatch;

import java.util.Hashtable;
import java.util.Vector;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;
import org.SymeTix.valneNixMQTT.debug.MQTTDebug;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

//*****************************************************************************

public class MqttTopicHandler implements MqttCallback 
{
    /**
     * The client used for broker subscribe and unsubscribe calls; this object registers itself on
     * it as the callback.
     */
    MqttClient    mqttClient;
    //***************************************************************************
    /**
     * TopicName subscriptions to (multiple) ValneNix handlers
     */
    public 
    Hashtable<String,Vector<ValneNixTopicHandler>> topicHandlers = 
                           new Hashtable<String,Vector<ValneNixTopicHandler>>() ;
                           
    //***************************************************************************
    public MqttTopicHandler(MqttClient  mqttClientObj)
    {
        mqttClient = mqttClientObj;
    }
    //***************************************************************************
    /**
    *@param topicName     The topicName string
    *@param serviceName   The name of this particular instance of the service
    *
    */
    public void subscribe(String topicName,
                          String serviceName, 
                          TypeClass typeClass ,
                          ValneNix.MSG_HANDLER_TYPE handler,
                          int qos)
    {
        // Stays null on the type-mismatch and duplicate paths, which skips both the add and the
        // broker subscription below.
        ValneNixTopicHandler msgHandler = null;

        Vector<ValneNixTopicHandler> handlers = topicHandlers.get(topicName);

        if(handlers == null) //no such topic  has been suscribed
        {
            handlers = new Vector<ValneNixTopicHandler>();
            
            // Always reports 0 handlers here, since the vector was just created.
            Debug.print( "Created: There are " + handlers.size() + " handlers for topic " +topicName);
            
            // The vector is stored before the broker call. If that call fails, the handler is
            // taken out again but this empty vector remains, so a later subscribe takes the
            // isEmpty branch and retries.
            topicHandlers.put(topicName, handlers);
            msgHandler = new ValneNixTopicHandler(handler, typeClass, serviceName );
        }
        else
        {
            // An empty list is left by unSubscribe or by a failed broker subscribe; any type class
            // is accepted then.
            if(handlers.isEmpty() )
            {
                msgHandler = new ValneNixTopicHandler(handler, typeClass, serviceName );
            }
            else
            {
                if( !isHandlerInVector(handler, handlers ) )
                {
                    // The first handler fixes the class for the topic. For example, after a
                    // subscribe with class A, a subscribe with class B only prints the warning and
                    // leaves the list unchanged.
                    String className = handlers.firstElement().typeClass.className;
                    if(typeClass.className.equals(className))
                    {
                        msgHandler = new ValneNixTopicHandler(handler, typeClass, serviceName );
                    }
                    else
                    {
                        System.out.println("Waring: MqttHandler subscribe topic "+ topicName );
                        System.out.println("\t Has to be of type " + className + " and is " + typeClass.className );
                    }
                }
                else
                {
                    System.out.println("WARNING MqttTopicHandler: subscribing same handler for same topic " + topicName);
                }
            }
        }
        
        if(msgHandler != null)
        {
            handlers.add(msgHandler);

            Debug.print( "Added: There are " + handlers.size() + " handlers for topic " +topicName);
            // A size of 1 means the topic just gained its first handler. Later handlers reuse the
            // existing broker subscription, so the qos given on those calls has no effect.
            if(handlers.size() == 1)
            {
                //New mTopic
                try 
                {
                    // The callback is set before subscribing so that messages the broker sends
                    // right after the subscription, such as retained ones, reach messageArrived.
                    mqttClient.setCallback( this );
                    mqttClient.subscribe(topicName,qos);
                }
                catch (MqttException me) 
                {
                    // Rolling back leaves the list empty, so the next subscribe to this topic
                    // attempts the broker subscription again.
                    handlers.remove(msgHandler);
                    System.out.println("reason "  + me.getReasonCode());
                    System.out.println("msg "     + me.getMessage());
                    System.out.println("loc "     + me.getLocalizedMessage());
                    System.out.println("cause "   + me.getCause());
                    System.out.println("excep "   + me);
                    me.printStackTrace();
                }
            }
        }
    }
    //***************************************************************************
    /**
     *@param handler The handler to look for
     *
     * @return true If it has been found on the list.
     */
    public boolean isHandlerInVector(ValneNix.MSG_HANDLER_TYPE handler,
                                     Vector <ValneNixTopicHandler> handlers )
    {
        Integer idx;
        ValneNix.MSG_HANDLER_TYPE vectorHandler;
        ValneNixTopicHandler topicHandler;
        
        // Linear scan, matching with equals on the handler. A null handler argument throws a
        // NullPointerException at the comparison.
        for(idx=0;idx <  handlers.size();idx++)
        {
            topicHandler    = handlers.get(idx);
            vectorHandler   = topicHandler.handlerRG;
            if(handler.equals(vectorHandler))
                return(true);
        }
        
        return(false);
    }
    //***************************************************************************
    /**
    *@param handlerCallback The handler to remove from the topic
    *
    */
    public void unSubscribe(String topicName, ValneNix.MSG_HANDLER_TYPE handlerCallback, int qos)
    {
        // Looked up by the exact filter string used in subscribe, not by wildcard matching.
        Vector<ValneNixTopicHandler> handlers = topicHandlers.get(topicName);
        if(handlers != null)
        {
            ValneNixTopicHandler topicHandler;
            for(int idx=0 ; idx < handlers.size(); idx++ )
            {
                topicHandler = handlers.get(idx);
                // Matched by reference identity. Only the first matching entry is removed, because
                // of the break below.
                if(topicHandler.handlerRG == handlerCallback)
                {
                    handlers.remove(idx);
                    
                    Debug.print( "Removed: There are " + handlers.size() + " handlers for topic " +topicName);
                    
                    // The broker is only told to unsubscribe once the last handler is gone; the
                    // empty vector stays in topicHandlers.
                    if(handlers.isEmpty())
                    {
                        try 
                        {
                            mqttClient.unsubscribe(topicName);
                        }
                        catch (MqttException me) 
                        {
                            System.out.println("reason "  + me.getReasonCode());
                            System.out.println("msg "     + me.getMessage());
                            System.out.println("loc "     + me.getLocalizedMessage());
                            System.out.println("cause "   + me.getCause());
                            System.out.println("excep "   + me);
                            me.printStackTrace();
                        }
                    }
                    // Stopping here also avoids reading past the shifted indices after the
                    // removal.
                    break;
                }
            }
        }
        else
            System.out.println("Warning: MqttHandler unSubscribe topic "+ topicName + " with no handlers" );
    }
    

    //***************************************************************************
    @Override
    public void connectionLost(Throwable throwable) 
    {
        // Only logs the cause; nothing here reconnects or subscribes again.
        System.out.println("Connection lost: " + throwable);        
    }
    //***************************************************************************

    /* org.eclipse.paho.client.mqttv3.MqttCallback#messageArrived(java.lang.String, org.eclipse.paho.client.mqttv3.MqttMessage)
     */
    @Override
    public  void messageArrived(String topicName, 
                                MqttMessage mqttMessage) throws Exception 
    {
        MQTTDebug.d( "-->received (MQTT) "+ topicName );
        
        Vector<ValneNixTopicHandler> handlers = null;
        // Iterates over a snapshot of the keys, so a subscribe or unSubscribe running at the same
        // time cannot disturb the loop.
        for(String filter : new Vector<String>(topicHandlers.keySet()))
        {
            // One topic can match several filters. For example, "a/b" matches both "a/+" and
            // "a/#", and the handlers of both run; a handler subscribed under both runs twice.
            if(topicMatches(filter, topicName))
            {
                if(handlers == null)
                    handlers = new Vector<ValneNixTopicHandler>();
                // References are copied into a fresh vector, so changes to the stored lists during
                // dispatch do not alter this loop.
                handlers.addAll(topicHandlers.get(filter));
            }
        }
        
        MQTTDebug.v(" the topic " + topicName + " has " + (handlers == null ? 0 : handlers.size()) + " handlers");
        
        // Null means no stored filter matched; an empty list means only filters with empty handler
        // lists matched.
        if(handlers == null)
        {
            System.out.println("Waring: MqttHandler received topic "+ topicName + " with no handlers" );
            return;
        }
        
        if(handlers.isEmpty())
        {
            System.out.println("Waring: MqttHandler received topic "+ topicName + " with handlers empty" );
            return;
        }
        
        MQTTDebug.v(" topic " + topicName + " has " +handlers.size()+" handlers");
        
        for(Integer idx=0;idx <  handlers.size();idx++)
        {
            // Every message is passed with "UNKNOWN" as sender name and type and priority 1. An
            // exception from one handler leaves this method, and the handlers after it are not
            // called.
            handlers.get(idx).handle( topicName, 
                                      "UNKNOWN", "UNKNOWN", 1, 
                                      mqttMessage);
        }
    }
    //***************************************************************************
    private static boolean topicMatches(String filter, String topicName)
    {
        // The -1 limit keeps empty levels, so "a/" splits into ["a",""] and "a//b" into
        // ["a","","b"].
        String[] f = filter.split("/", -1);
        String[] t = topicName.split("/", -1);
        // Topics starting with $ are not matched by a leading wildcard. For example, "$SYS/x"
        // fails "+/x" and "#" but passes "$SYS/#".
        if(topicName.startsWith("$") && (f[0].equals("+") || f[0].equals("#")))
            return false;
        for(int i = 0; i < f.length; i++)
        {
            // # matches the rest of the topic, including zero levels: "a/#" matches "a", "a/b" and
            // "a/b/c".
            if(f[i].equals("#"))
                return true;
            // + matches exactly one level. For example, "a/+/c" matches "a/b/c" but not "a/c",
            // where the topic runs out of levels first.
            if(i >= t.length || !(f[i].equals("+") || f[i].equals(t[i])))
                return false;
        }
        // Without #, the level counts must be equal, so "a/b" does not match "a/b/c".
        return f.length == t.length;
    }
    //***************************************************************************
    @Override
    public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken)
    {
        // Only logs; published messages need nothing further here.
        MQTTDebug.v( "Delivery complete" );
        return;
    }

}
