// Stand-in for rosjava (not served by the registry): the ConnectedNode that DefaultNodeMainExecutor
// hands to NodeMain.onStart, over the transport of org.ros.internal.transport.TopicNode.
package org.ros.node;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.ros.concurrent.CancellableLoop;
import org.ros.internal.transport.TopicNode;
import org.ros.message.MessageFactory;
import org.ros.node.topic.Publisher;
import org.ros.node.topic.Subscriber;

/**
 * Uses one TopicNode for all its publishers and subscribers; shutdown cancels each started loop,
 * then closes it.
 */
class DefaultNode implements ConnectedNode {
    private final String name;
    private final TopicNode transport;
    private final MessageFactory messageFactory = new MessageFactory();
    private final List<CancellableLoop> loops = new CopyOnWriteArrayList<>();

    DefaultNode(String name, NodeConfiguration configuration) throws IOException {
        this.name = name;
        transport = new TopicNode(configuration.getMasterUri(), configuration.getHost(), false);
    }

    @Override
    public <T> Publisher<T> newPublisher(String topic, String messageType) {
        return new Publisher<>(transport, topic, messageType);
    }

    @Override
    public <T> Subscriber<T> newSubscriber(String topic, String messageType) {
        return new Subscriber<>(transport, topic, messageType);
    }

    @Override
    public MessageFactory getTopicMessageFactory() {
        return messageFactory;
    }

    @Override
    public Logger getLog() {
        // Gives a java.util.logging Logger named after the node, where rosjava gives an Apache
        // Commons Log.
        return Logger.getLogger(name);
    }

    @Override
    public void executeCancellableLoop(CancellableLoop loop) {
        loops.add(loop);
        new Thread(loop, "loop " + name).start();
    }

    @Override
    public void shutdown() {
        for (CancellableLoop loop : loops) loop.cancel();
        transport.close();
    }
}
