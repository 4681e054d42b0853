// Stand-in for rosjava (not served by the registry): publishes messages of one type on one topic.
package org.ros.node.topic;

import java.io.IOException;

import org.ros.exception.RosMessageRuntimeException;
import org.ros.internal.message.Message;
import org.ros.internal.message.RawMessage;
import org.ros.internal.transport.TopicNode;

/**
 * The constructor rejects an unknown type through RawMessage, then advertises; publish needs a
 * message that implements Message, or the cast throws.
 */
public class Publisher<T> {
    private final TopicNode transport;
    private final String topic;
    private final String messageType;

    public Publisher(TopicNode transport, String topic, String messageType) {
        new RawMessage(messageType); // an unknown type throws RosMessageRuntimeException here
        this.transport = transport;
        this.topic = topic;
        this.messageType = messageType;
        try {
            transport.advertise(topic, messageType);
        } catch (IOException e) {
            throw new RosMessageRuntimeException("Cannot publish " + topic + ": " + e);
        }
    }

    public String getTopicMessageType() {
        return messageType;
    }

    @SuppressWarnings("unchecked")
    public T newMessage() {
        return (T) new RawMessage(messageType).asMessage();
    }

    public void publish(T message) {
        transport.publish(topic, ((Message) message).toRawMessage().toBytes());
    }

    public void shutdown() {
        transport.unadvertise(topic);
    }
}
