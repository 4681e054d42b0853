package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;

import org.SymeTix.pruebas.messages.TestMessage;

/* Example:
 * 
 * 1. Create Client Factory
 * 2. Sets and builds a configuration and creates the client
 * 3. Declare topic name
 *    3.1. Create handler to suscribe to the topic adn handle the suscription
 */

public class SubscriberTestRG {

    public static void main(String[] args) throws Exception{

        JRos2Client client = new JRos2ClientFactory().createClient();

       
        // definicion de topico
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // OK --> se mantiene el handler
        // 3. create subscriber handler instance and add to client
        TestMessage message = new TestMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola");
        TopicSubscriber<TestMessage> subscriberHandler;
        // The subscriber handler is taken from the message object rather than written inline.
        subscriberHandler = message.getSubscriber(topicName);

        // 4. Instrucción para crear una suscripcion 
        client.subscribe(subscriberHandler);
        System.out.println("saliendo de subscribe");

        Thread.sleep(30000); // espero

        // 01. Dejar de escuchar el topicName
        subscriberHandler.getSubscription().get().cancel();          // apga ros2 subcriptions
        System.out.println("cancelada subcripcion");

        Thread.sleep(30000); // espero

        // 02. Volve a escuchar en mismo topic (re inicia)
        System.out.println("subscribiendome de nuevo");
        // A new handler is fetched for the second subscription instead of reusing the cancelled
        // one.
        subscriberHandler = message.getSubscriber(topicName);
        client.subscribe(subscriberHandler);
        // main returns here with the second subscription still active.
        System.out.println("saliendo de subscribe");

    }
}
