/*
 * Sends a numbered text message to /helloRos once per second through a client for the ROS master
 * at localhost:11311, looping until the process is stopped.
 */
package org.SymeTix.pruebasROS1NewLibrary;

import id.jros1client.JRos1Client;
import id.jros1client.JRos1ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.std_msgs.StringMessage;

public class PublisherApp {
    public static void main(String[] args) throws Exception {
        JRos1Client client = new JRos1ClientFactory().createClient("http://localhost:11311/");
        String topicName = "/helloRos";
        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<>(StringMessage.class, topicName);
        // Registers the publisher with the client so that the later submit calls reach the topic.
        client.publish(publisher);

        int i = 1;
        while(true) {
            // For i = 3 the data is "Hello ROS#3$"; the subscriber prints only the text between #
            // and $.
            publisher.submit(new StringMessage().withData("Hello ROS#" + i + "$"));
            System.out.println(" " + i + " " + System.currentTimeMillis());
            Thread.sleep(1000);
            ++i;
        }
    }
}
