package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientConfiguration;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

/* Example:
 * 
 * 1. Create Client Factory
 * 2. Sets and builds a configuration and creates the client
 * 3. Declare topic name
 *    3.1. Create handler to suscribe to the topic adn handle the suscription
 */

public class SubscriberNew {

    public static void main(String[] args) throws Exception{

        JRos2ClientConfiguration.Builder configBuilder = new JRos2ClientConfiguration.Builder();
        // Client built from a configuration builder left at its defaults.
        JRos2Client client = new JRos2ClientFactory().createClient(configBuilder.build());

       
        // definicion de topico
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // 3. create subscriber and add to client
        client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName){
            @Override
            public void onNext(StringMessage item){
                System.out.println(item);
                // Asks for one more message after each one is printed. Each onNext call consumes
                // one request.
                getSubscription().get().request(1L);
            }
        });

    }
}
