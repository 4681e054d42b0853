// Stand-in for the jros1client library (not served by any registry): written from this project's
// callers. A ROS1 node over the transport of the org.ros stand-in (org.ros.internal.transport):
// it registers its topics at the master, and messages travel Java-serialized, typed by their class.
package id.jros1client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.concurrent.Flow;
import java.util.concurrent.SubmissionPublisher;

import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;
import org.ros.internal.transport.TopicNode;

public class JRos1Client implements AutoCloseable {
    private final TopicNode transport;

    JRos1Client(String masterUrl) {
        try {
            transport = new TopicNode(URI.create(masterUrl), System.getenv("ROS_IP"), true);
        } catch (IOException e) {
            throw new UncheckedIOException("No ROS master at " + masterUrl, e);
        }
    }

    /** Sends every message submitted to the publisher to the subscribers of its topic. */
    public void publish(TopicSubmissionPublisher<?> publisher) throws IOException {
        String topic = publisher.getTopic();
        transport.advertise(topic, publisher.getMessageClass().getName());
        publisher.subscribe(new Flow.Subscriber<Message>() {
            @Override
            public void onSubscribe(Flow.Subscription subscription) {
                subscription.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Message message) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                    out.writeObject(message);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                transport.publish(topic, bytes.toByteArray());
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {
                transport.unadvertise(topic);
            }
        });
    }

    /** Hands the subscriber each message of its topic, as far as it has asked for them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void subscribe(TopicSubscriber<?> subscriber) {
        SubmissionPublisher<Object> feed = new SubmissionPublisher<>();
        feed.subscribe((Flow.Subscriber) subscriber);
        transport.subscribe(subscriber.getTopic(), subscriber.getMessageClass().getName(), data -> {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
                feed.offer(in.readObject(), null);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void close() {
        transport.close();
    }
}
