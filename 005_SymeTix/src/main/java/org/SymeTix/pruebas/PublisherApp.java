package org.SymeTix.pruebas;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.Message;
import id.jrosmessages.std_msgs.StringMessage;

public class PublisherApp {

    public static void main(String[] args) throws Exception{
        // 1. Build the client
        JRos2Client client = new JRos2ClientFactory().createClient();

        // 2. Define the topic for the message
        String topicName = "/helloRos";

        // 3. Create the message to send 
        StringMessage x = new StringMessage().withData("Hello ROS");
        publishMessage(x, topicName, client);


        // 3. Create the message to send 
        Message msg = x;
        publishMessageNew(msg, topicName, client);
        
    }


    /**
     * Registers a StringMessage publisher on the topic, then sends a numbered message every
     * second. The loop has no exit, so this only leaves through an exception.
     */
    static void publishMessage(StringMessage x, String topicName, JRos2Client client) throws Exception {
        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<>(StringMessage.class, topicName);
        
        // verificación de clases y registro en el cliente
        System.out.println(x.getClass());   
        System.out.println(StringMessage.class);
        // The publisher is registered with the client before the first submit.
        client.publish(publisher);

        // Generación y envío de los mensajes
        int i=0;
        while (true) {
            // A new message is built on each pass so the counter shows up in the data. For
            // example, i = 3 sends "Hello ROS 3".
            x = new StringMessage().withData("Hello ROS " + i);
            publisher.submit(x);

            System.out.println("Published hello ROS " + i);
            Thread.sleep(1000);
            i++;
        }

    }


    static void publishMessageNew(Message msg, String topicName, JRos2Client client) throws Exception {
        
    }

}
