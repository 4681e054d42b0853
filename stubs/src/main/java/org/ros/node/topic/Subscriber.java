// Stand-in for rosjava (not served by the registry): receives the messages of one topic and hands
// each to the listeners, as an instance of its message interface.
package org.ros.node.topic;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.ros.internal.message.RawMessage;
import org.ros.internal.transport.TopicNode;
import org.ros.message.MessageListener;

public class Subscriber<T> {
    private final TopicNode transport;
    private final String topic;
    private final List<MessageListener<T>> listeners = new CopyOnWriteArrayList<>();

    @SuppressWarnings("unchecked")
    public Subscriber(TopicNode transport, String topic, String messageType) {
        new RawMessage(messageType); // an unknown type throws RosMessageRuntimeException here
        this.transport = transport;
        this.topic = topic;
        transport.subscribe(topic, messageType, data -> {
            T message = (T) RawMessage.fromBytes(messageType, data).asMessage();
            for (MessageListener<T> listener : listeners) listener.onNewMessage(message);
        });
    }

    public void addMessageListener(MessageListener<T> listener) {
        listeners.add(listener);
    }

    public void shutdown() {
        transport.unsubscribe(topic);
    }
}
