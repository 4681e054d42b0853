/*
 * Builds a ROS 2 client from a default configuration and subscribes to /helloRos for
 * StringMessages, printing each one as it arrives.
 */
package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientConfiguration;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

public class SubscriberApp {

    public static void main(String[] args) throws Exception{
        // 1. Build the configuration for the client 
        JRos2ClientConfiguration.Builder configBuilder = new JRos2ClientConfiguration.Builder();
        // The builder is built without changes, so the client uses the builder's defaults.
        JRos2Client client = new JRos2ClientFactory().createClient(configBuilder.build());

        // 2. Define the topic for the message
        String topicName = "/helloRos";

        // 3. Build the subscriber handler 
        //    and define its behavior
        System.out.println("Subscribing ... ");
        client.subscribe(new TopicSubscriber<StringMessage>(
                StringMessage.class, topicName){
            @Override
            public void onNext(StringMessage item){
                System.out.println("Received message: ");
                System.out.println(item);
                // Each call adds demand for exactly one more message, so items keep arriving one
                // at a time after each is printed.
                getSubscription().get().request(1L);
            }
        });

    }

}
