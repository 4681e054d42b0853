/*
 * Creates a ROS 2 client and registers two TestMessage publishers, one on /helloRos and one on
 * /helloRos2. It then loops forever, building a fresh TestMessage every half second, printing each
 * publisher's subscriber count and submitting the same message to both topics.
 */
package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;

import org.SymeTix.pruebas.messages.TestMessage;

public class PublisherTest {

    public static void main(String[] args) throws Exception {

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos"; // TODO ponerlo de una configuración
        TopicSubmissionPublisher<TestMessage> publisher = new TopicSubmissionPublisher<>(TestMessage.class, topicName);
        String topicName2 = "/helloRos2";
        TopicSubmissionPublisher<TestMessage> publisher2 = new TopicSubmissionPublisher<>(TestMessage.class, topicName2);


        // Both publishers are registered with the client before the loop submits anything; the
        // loop never ends, so the client is never closed.
        client.publish(publisher);
        client.publish(publisher2);

        // Generación y envío de los mensajes
        // TODO agregar TRY/CATCH
        int i=0;
        while (true) {

            // Only the text field changes from round to round; for example, round 3 sends "hola 3"
            // together with 6.0 and 5.
            TestMessage x = new TestMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola " + i);

            System.out.println("publisher 1. topicName " + topicName + " num subscribers: " + publisher.getNumberOfSubscribers());
            publisher.submit(x);
            System.out.println("publisher 2. topicName " + topicName2 + " num subscribers: " + publisher2.getNumberOfSubscribers());
            publisher2.submit(x);
            System.out.println("Published");
            Thread.sleep(500);
            i++;

        }
    
    }

}
