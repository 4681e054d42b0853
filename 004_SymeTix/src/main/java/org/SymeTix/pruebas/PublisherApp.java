/*
 * Publishes a numbered text message to the /helloRos topic through the ROS master at localhost
 * once a second, without end, and logs each counter with its send time in milliseconds so it can
 * be matched against SubscriberApp's receive times.
 */
package org.SymeTix.pruebas;

import id.jros1client.JRos1Client;
import id.jros1client.JRos1ClientFactory;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosmessages.std_msgs.StringMessage;

public class PublisherApp {
    public static void main(String[] args) throws Exception {
        JRos1Client client = new JRos1ClientFactory().createClient("http://localhost:11311/");
        String topicName = "/helloRos";

        TopicSubmissionPublisher<StringMessage> publisher = new TopicSubmissionPublisher<StringMessage>(
                StringMessage.class, topicName);

        client.publish(publisher);

        int i = 1;
        while (true) {
            // The # and $ around the counter mark the span SubscriberApp cuts out; for i = 3 the
            // data is Hello ROS#3$.
            publisher.submit(new StringMessage().withData("Hello ROS#" + i + "$"));
            System.out.println(" " + i + " " + System.currentTimeMillis());
            Thread.sleep(1000);
            i++;
        }

    }
}
