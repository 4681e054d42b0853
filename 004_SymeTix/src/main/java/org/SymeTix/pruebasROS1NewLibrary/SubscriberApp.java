/*
 * Subscribes to /helloRos on the master at localhost:11311 and prints the counter carried by each
 * message with the local receive time in milliseconds.
 */
package org.SymeTix.pruebasROS1NewLibrary;

import id.jros1client.JRos1Client;
import id.jros1client.JRos1ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

public class SubscriberApp {
    public static void main(String[] args) throws Exception {
        JRos1Client client = new JRos1ClientFactory().createClient("http://localhost:11311/");
        String topicName = "/helloRos";
        client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName) {

            @Override
            public void onNext(StringMessage item) {
                String salida = item.toString();
                // Keeps the text between the first # and the first $ of the item's string form, so
                // data "Hello ROS#3$" yields "3".
                salida = salida.substring(salida.indexOf("#")+1, salida.indexOf("$"));
                System.out.println(salida + " " + System.currentTimeMillis());
                // Requests one more message after handling this one, so delivery continues one
                // item at a time.
                getSubscription().get().request(1);
            }
        });
    }
}
