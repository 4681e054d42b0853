/*
 * Subscribes to /helloRos for TestMessage items and prints only each message's datoString field,
 * asking for one more message after each.
 */
package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;

import org.SymeTix.pruebas.messages.TestMessage;

public class SubscriberTest {

    public static void main(String[] args) throws Exception {

        JRos2Client client = new JRos2ClientFactory().createClient();

        // definicion de topico
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // 3. create subscriber and add to client
        client.subscribe(new TopicSubscriber<TestMessage>(TestMessage.class, topicName){
            @Override
            public void onNext(TestMessage item){
                System.out.println(item.datoString);

                // Keeps demand at one message at a time, so items are handled strictly one after
                // another.
                getSubscription().get().request(1L);
            }
        });
    }
}
