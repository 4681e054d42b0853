// Stand-in for rosjava (not served by the registry): what a NodeMainExecutor runs.
package org.ros.node;

import org.ros.namespace.GraphName;

public interface NodeMain {
    GraphName getDefaultNodeName();

    void onStart(ConnectedNode connectedNode);

    void onShutdown(Node node);

    void onShutdownComplete(Node node);

    void onError(Node node, Throwable throwable);
}
