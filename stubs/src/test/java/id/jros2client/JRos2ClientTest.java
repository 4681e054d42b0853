package id.jros2client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import id.jros2client.qos.PublisherQos;
import id.jros2client.qos.QosDurability;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JRos2ClientTest {

    @BeforeAll
    static void freePorts() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("jros2.port", String.valueOf(s.getLocalPort()));
        }
        System.setProperty("jros2.ports", "4");
    }

    static TopicSubscriber<StringMessage> into(BlockingQueue<String> got, String topic) {
        return new TopicSubscriber<>(StringMessage.class, topic) {
            @Override
            public void onNext(StringMessage item) {
                got.add(item.data);
                getSubscription().get().request(1);
            }
        };
    }

    static void awaitSubscribers(TopicSubmissionPublisher<?> publisher, int n) throws InterruptedException {
        for (int i = 0; i < 100 && publisher.getNumberOfSubscribers() != n; i++)
            Thread.sleep(50);
        assertEquals(n, publisher.getNumberOfSubscribers());
    }

    @Test
    void twoClientsPublishAndSubscribeUntilCancelled() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        try (JRos2Client sub = new JRos2ClientFactory().createClient();
                JRos2Client pub = new JRos2ClientFactory().createClient()) {
            TopicSubscriber<StringMessage> subscriber = into(got, "/chat");
            sub.subscribe(subscriber);
            var publisher = new TopicSubmissionPublisher<>(StringMessage.class, "/chat");
            var other = new TopicSubmissionPublisher<>(StringMessage.class, "/other");
            pub.publish(publisher);
            pub.publish(other);
            awaitSubscribers(publisher, 1);
            assertEquals(0, other.getNumberOfSubscribers());
            for (int i = 0; i < 3; i++)
                publisher.submit(new StringMessage().withData("hello " + i));
            for (int i = 0; i < 3; i++)
                assertEquals("hello " + i, got.poll(5, TimeUnit.SECONDS));
            subscriber.getSubscription().get().cancel();
            publisher.submit(new StringMessage().withData("gone"));
            awaitSubscribers(publisher, 0);
            assertTrue(got.isEmpty());
        }
    }

    @Test
    void transientLocalPublisherGivesItsLastMessageToLateSubscribers() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        try (JRos2Client pub = new JRos2ClientFactory().createClient();
                JRos2Client sub = new JRos2ClientFactory().createClient()) {
            var publisher = new TopicSubmissionPublisher<>(StringMessage.class, "/latched");
            pub.publish(new PublisherQos(QosDurability.TRANSIENT_LOCAL), publisher);
            publisher.submit(new StringMessage().withData("before"));
            sub.subscribe(into(got, "/latched"));
            assertEquals("before", got.poll(5, TimeUnit.SECONDS));
        }
    }
}
