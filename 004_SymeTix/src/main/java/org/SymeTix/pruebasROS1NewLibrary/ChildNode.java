package org.SymeTix.pruebasROS1NewLibrary;

import java.net.URI;
import java.net.URISyntaxException;

import org.ros.namespace.GraphName;
import org.ros.node.ConnectedNode;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.Node;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMain;
import org.ros.node.NodeMainExecutor;

/**
 * A rosjava node that starts itself in its own executor when it is constructed. connectedNode
 * stays null until onStart runs on the executor's thread.
 */
public class ChildNode implements NodeMain {
	private String name;
	public ConnectedNode connectedNode;
	NodeMainExecutor nodeMainExecutor;
	
	/**
	 * Constructor for this <code>ChildNode</code>.
	 * @param 	nodeName	Name for the Node.
	 */
	public ChildNode(final String nodeName)
	{
		String machineAddr = System.getenv("ROS_IP");    // maybe not needed to get
		
		//Override the ROS Master URI by getting it from the ROS_MASTER_URI environment variable.		
		URI masterUri = NodeConfiguration.DEFAULT_MASTER_URI;
		try {
			String rosMasterUri = System.getenv("ROS_MASTER_URI");  		// read ROS_MASTER_URI to connect to
			System.out.println(" Environment variable ROS_MASTER_URI=" + rosMasterUri);  // debug
			if (rosMasterUri != null) {
				masterUri = new URI(rosMasterUri);                        // create a URI class
			} else {
				System.out.println(" Environment variable ROS_MASTER_URI not defined");
			}
		} catch (URISyntaxException ex) {
			System.out.println(" Environment variable ROS_MASTER_URI not defined");
			ex.printStackTrace();			
		}
		System.out.println(" CONNECTED ");  // debug
	    name = nodeName;
        nodeMainExecutor = DefaultNodeMainExecutor.newDefault();  // create the executor
        NodeConfiguration nodeConfiguration = NodeConfiguration.newPublic(machineAddr, masterUri); // create the configuration

        // run this node in the executor
        nodeMainExecutor.execute(this, nodeConfiguration);
        System.out.println(" EXECUTED ");  // debug		
	}
	
	/**
	 * Requires onStart to have run, because connectedNode is used directly. Order: the connected
	 * node, then this node in the executor, then the executor itself.
	 */
	public void shutdown() {
		connectedNode.shutdown();
		nodeMainExecutor.shutdownNodeMain(this);
		nodeMainExecutor.shutdown();
	}
	
	public GraphName getDefaultNodeName() {
		return GraphName.of(name);
	}
	
	/**
	 * This method will be called when the node is executed.
	 * @param	_connectedNode 	The connected <code>Node</code>.
	 */
	public void onStart(ConnectedNode _connectedNode) {
		
	   System.out.println("onStart"); // debug
	   connectedNode = _connectedNode;  
	}
	
	public void onShutdown(Node node) { }

	public void onShutdownComplete(Node node) { }
	
	public void onError(Node node, Throwable throwable) {
		
	}

	
}
