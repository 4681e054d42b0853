/*
 * Starts one ROS1 node in the rosjava executor and exposes the ConnectedNode that the executor
 * hands back. The constructor parses the master URI, builds a public node configuration and
 * launches itself. The executor later calls onStart, which sets connectedNode, so callers must
 * wait for that field before using it. shutdown stops the node, then this NodeMain, then the
 * executor.
 */
package org.SymeTix.valneNixROS1.communication;

import java.net.URI;
import java.net.URISyntaxException;

import org.SymeTix.valneNixROS1.rosdebug.ROSDebug;
import org.ros.namespace.GraphName;
import org.ros.node.ConnectedNode;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.Node;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMain;
import org.ros.node.NodeMainExecutor;

public class ChildNode implements NodeMain {

    private String name;
    /**
     * Null until onStart runs on the executor's thread; ROSInterface polls it to detect the
     * connection.
     */
    public ConnectedNode connectedNode;

    NodeMainExecutor nodeMainExecutor;

    public ChildNode(String nodeName, String ros_ip, String ros_master_uri) {

        // Kept when the string does not parse, so a malformed ros_master_uri still yields a node
        // aimed at the library default.
        URI masterUri = NodeConfiguration.DEFAULT_MASTER_URI;
        try {
            ROSDebug.d(" Environment variable ROS_MASTER_URI=" + ros_master_uri);

            masterUri = new URI(ros_master_uri);
        } catch (URISyntaxException ex) {
            System.out.println(" Environment variable ROS_MASTER_URI not defined. usiing DEFAULT_MASTER_URI");
            ex.printStackTrace();
        }

        ROSDebug.v(" ChildNode: CONNECTED ");

        this.name = nodeName;

        nodeMainExecutor = DefaultNodeMainExecutor.newDefault(); 

        // ros_ip becomes the host this node advertises to the master and its peers.
        NodeConfiguration nodeConfiguration = NodeConfiguration.newPublic(ros_ip, masterUri);

        nodeMainExecutor.execute(this, nodeConfiguration);

        ROSDebug.v(" ChildNode: EXECUTED ");
    }

    public void shutdown() { 
        
        // Order matters: the node first, then this NodeMain in the executor, then the executor
        // itself.
        connectedNode.shutdown();
        
        nodeMainExecutor.shutdownNodeMain(this);

        nodeMainExecutor.shutdown();
    }

    @Override
    public GraphName getDefaultNodeName() {
        return GraphName.of(this.name);
    }

    @Override
    public void onError(Node node, Throwable throwable) {
    }

    @Override
    public void onStart(ConnectedNode _connectedNode) {
        ROSDebug.d("onStart");
        this.connectedNode = _connectedNode;
    }

    @Override
    public void onShutdown(Node node) {
    }

    @Override
    public void onShutdownComplete(Node node) {
    }

}
