package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.Message;
import id.jrosmessages.std_msgs.StringMessage;

import org.SymeTix.pruebas.messages.TestMessage;

public class PublisherTestGeneric {

    public static void main(String[] args) throws Exception{
        // 1. Build the client
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos";

        // 3. Create the message to send 
        TestMessage message = new TestMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola");

        // Passes the message as plain Message, so the non-generic publishMessage picks up the
        // concrete type at run time.
        Message generico = message;
        publishMessage(generico, topicName, client);        
    }


    // La misma función es válida para cualquier tipo de mensaje
    static <T extends Message> void  publishMessageGeneric(T msg, Class<T> type, String topicName, JRos2Client client) throws Exception {
        // The type token fixes T at compile time, so msg and type must name the same class.
        TopicSubmissionPublisher<T> publisher = new TopicSubmissionPublisher<>(type, topicName);
        
        // verificación de clases y registro en el cliente
        System.out.println(msg.getClass());   
        client.publish(publisher);

        // Generación y envío de los mensajes
        while (true) {

            // The same message object is resubmitted every 10 s with no exit.
            publisher.submit(msg);
            System.out.println("Published hello ROS ");

            Thread.sleep(10000);
        }

    }


    // La misma función es válida para cualquier tipo de mensaje
    static void  publishMessage(Message msg, String topicName, JRos2Client client) throws Exception {
        // Raw constructor: the publisher is typed by the runtime class, here TestMessage, while
        // the variable claims Message. The compiler cannot check that match.
        TopicSubmissionPublisher<Message> publisher = new TopicSubmissionPublisher(msg.getClass(), topicName);
        
        // verificación de clases y registro en el cliente
        System.out.println(msg.getClass());   
        client.publish(publisher);

        // Generación y envío de los mensajes
        while (true) {

            publisher.submit(msg);
            System.out.println("Published hello ROS ");

            Thread.sleep(10000);
        }

    }


    /**
     * Publishes a single message, waits one second and returns.
     */
    static void publishMessage_old(StringMessage x, String topicName, JRos2Client client) throws Exception {
        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<>(StringMessage.class, topicName);
        
        // verificación de clases y registro en el cliente
        System.out.println(x.getClass());   
        System.out.println(StringMessage.class);
        client.publish(publisher);

        // Generación y envío de los mensajes

        x = new StringMessage().withData("Hello ROS ");
        publisher.submit(x);

        System.out.println("Published hello ROS ");
        Thread.sleep(1000);
    }

    // Forma antigua con mensaje específico y publicacion directa en el publisher
    public static void main_old(String[] args) throws Exception {

        // 1. Crear el cliente
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos"; // TODO ponerlo de una configuración

        // 3. Create one message to send 
        TestMessage message = new TestMessage().withDatoDouble(6.0).withDatoEntero(5).withDatoString("hola");

        TopicSubmissionPublisher<TestMessage> publisher = new TopicSubmissionPublisher(message.getType(), topicName);
        client.publish(publisher);

        // Generación y envío de los mensajes
        // TODO agregar TRY/CATCH
        while (true) {
            publisher.submit(message);
            System.out.println("Published");
            Thread.sleep(10000);

        }
    
    }

}
