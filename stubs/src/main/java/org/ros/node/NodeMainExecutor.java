// Stand-in for rosjava (not served by the registry): starts and stops NodeMains.
package org.ros.node;

public interface NodeMainExecutor {
    void execute(NodeMain nodeMain, NodeConfiguration nodeConfiguration);

    void shutdownNodeMain(NodeMain nodeMain);

    void shutdown();
}
