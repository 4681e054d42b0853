// Stand-in for the jrosclient library (not served by any registry): written from this project's callers.
package id.jrosclient;

import id.jrosmessages.Message;
import java.util.Optional;
import java.util.concurrent.Flow;

/**
 * Receives the messages of one topic. A client subscribes it; it asks for the first message
 * itself, and onNext asks for each next one through getSubscription().get().request(1).
 * Cancelling the subscription stops the delivery.
 */
public abstract class TopicSubscriber<M extends Message> implements Flow.Subscriber<M> {
    private final Class<M> messageClass;
    private final String topic;
    private volatile Flow.Subscription subscription;

    public TopicSubscriber(Class<M> messageClass, String topic) {
        this.messageClass = messageClass;
        this.topic = topic;
    }

    public Class<M> getMessageClass() {
        return messageClass;
    }

    public String getTopic() {
        return topic;
    }

    public Optional<Flow.Subscription> getSubscription() {
        return Optional.ofNullable(subscription);
    }

    @Override
    public void onSubscribe(Flow.Subscription subscription) {
        this.subscription = subscription;
        subscription.request(1);
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
