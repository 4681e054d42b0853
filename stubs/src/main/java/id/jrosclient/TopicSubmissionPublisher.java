// Stand-in for the jrosclient library (not served by any registry): written from this project's callers.
package id.jrosclient;

import id.jrosmessages.Message;
import java.util.concurrent.Flow;
import java.util.concurrent.SubmissionPublisher;

/**
 * Publishes the messages of one topic. A client subscribes one sink per remote subscriber to it,
 * so getNumberOfSubscribers counts those; submit hands each message to all of them (and to none
 * while nobody listens) in the caller's thread, so a message object may be changed and submitted
 * again at once. The last message submitted is kept for late subscribers of a transient-local
 * publisher.
 */
public class TopicSubmissionPublisher<M extends Message> extends SubmissionPublisher<M> {
    private final Class<M> messageClass;
    private final String topic;
    private volatile M last;

    public TopicSubmissionPublisher(Class<M> messageClass, String topic) {
        super(Runnable::run, Flow.defaultBufferSize());
        this.messageClass = messageClass;
        this.topic = topic;
    }

    public Class<M> getMessageClass() {
        return messageClass;
    }

    public String getTopic() {
        return topic;
    }

    /** The last message submitted, or null. */
    public M getLastMessage() {
        return last;
    }

    @Override
    public int submit(M item) {
        last = item;
        return super.submit(item);
    }
}
