// Stand-in for rosjava (not served by the registry): a running node.
package org.ros.node;

import java.util.logging.Logger;

import org.ros.concurrent.CancellableLoop;
import org.ros.message.MessageFactory;

public interface Node {
    MessageFactory getTopicMessageFactory();

    Logger getLog();

    /** Runs the loop on its own thread until it is cancelled or the node shuts down. */
    void executeCancellableLoop(CancellableLoop loop);

    void shutdown();
}
