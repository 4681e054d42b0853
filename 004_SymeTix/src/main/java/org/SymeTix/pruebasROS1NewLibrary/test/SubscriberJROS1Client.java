/*
 * Subscribes to the /helloRos string topic on the ROS master at localhost:11311 and prints each
 * message's text between '#' and '$', followed by the current time in milliseconds.
 */
package org.SymeTix.pruebasROS1NewLibrary.test;

import id.jros1client.JRos1Client;
import id.jros1client.JRos1ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

public class SubscriberJROS1Client {

        public static void main(String[] args) throws Exception
        {
            JRos1Client client = new JRos1ClientFactory().createClient("http://localhost:11311/");
            String topicName = "/helloRos";
            client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName)
            {
                @Override
                public void onNext(StringMessage item)
                {
                    // print the text between '#' and '$'
                    String salida = item.toString();
                    // The first '#' and the first '$' are used, so the message's string form must
                    // contain a '$' after the '#'; otherwise substring throws.
                    salida = salida.substring( salida.indexOf("#") +1, salida.indexOf("$"));
                    System.out.println(salida + " "+ System.currentTimeMillis());
                    // Asks for one more message after each one, because a Flow-style subscriber is
                    // only sent the items it has requested.
                    getSubscription().get().request(1);

                }
            });
        }
}
