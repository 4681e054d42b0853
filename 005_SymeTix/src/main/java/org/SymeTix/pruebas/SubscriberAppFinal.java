package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

public class SubscriberAppFinal {

    public static void main(String[] args) throws Exception{
        // 1. Build the client
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos";

        // 3. Build the subscriber handler 
        //    and define its behavior
        client.subscribe(new TopicSubscriber<StringMessage>(
                StringMessage.class, topicName){
                    @Override
                    public void onNext(StringMessage item){
                        System.out.println(item);
                        // Requests one more item after each one. Leaving this out stops delivery
                        // after the first request is used up.
                        getSubscription().get().request(1L);
                    }
                });

    }

}
