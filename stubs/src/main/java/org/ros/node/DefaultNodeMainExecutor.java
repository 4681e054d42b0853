// Stand-in for rosjava (not served by the registry): each executed NodeMain gets its own thread,
// which connects a node to the master (waiting for the master if it is not up yet) and then calls
// onStart with it.
package org.ros.node;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * execute retries the master connection each second until it succeeds or shutdown is set; an
 * interrupt ends that wait without calling onStart. A RuntimeException from onStart goes to
 * onError.
 */
public class DefaultNodeMainExecutor implements NodeMainExecutor {
    private final Map<NodeMain, DefaultNode> nodes = new ConcurrentHashMap<>();
    private volatile boolean shutdown;

    public static NodeMainExecutor newDefault() {
        return new DefaultNodeMainExecutor();
    }

    @Override
    public void execute(NodeMain nodeMain, NodeConfiguration configuration) {
        String name = configuration.getNodeName() != null ? configuration.getNodeName()
            : nodeMain.getDefaultNodeName().toString();
        new Thread(() -> {
            DefaultNode node = null;
            while (node == null && !shutdown) {
                try {
                    node = new DefaultNode(name, configuration);
                } catch (java.io.IOException e) {
                    System.out.println("Node " + name + ": waiting for the ROS master at " + configuration.getMasterUri());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
            if (node == null) return;
            nodes.put(nodeMain, node);
            try {
                nodeMain.onStart(node);
            } catch (RuntimeException e) {
                nodeMain.onError(node, e);
            }
        }, "node " + name).start();
    }

    @Override
    public void shutdownNodeMain(NodeMain nodeMain) {
        DefaultNode node = nodes.remove(nodeMain);
        if (node != null) {
            nodeMain.onShutdown(node);
            node.shutdown();
            nodeMain.onShutdownComplete(node);
        }
    }

    @Override
    public void shutdown() {
        shutdown = true;
        for (NodeMain nodeMain : new ArrayList<>(nodes.keySet())) shutdownNodeMain(nodeMain);
    }
}
