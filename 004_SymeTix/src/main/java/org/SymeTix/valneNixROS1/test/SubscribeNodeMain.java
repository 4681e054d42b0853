/*
 * A rosjava node that subscribes to one std_msgs String topic and hands each message to a
 * ListenerStore. Both names must be non-blank, and the node name is used as given without a random
 * suffix.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;
import org.ros.namespace.GraphName;
import org.ros.node.AbstractNodeMain;
import org.ros.node.ConnectedNode;
import org.ros.node.topic.Subscriber;

final class SubscribeNodeMain extends AbstractNodeMain 
{

	private final String rosTopicName;
    private final String rosNodeName;
	
	public SubscribeNodeMain(final String rosTopicName, final String rosNodeName) 
	{
		 Preconditions.checkArgument(!StringUtils.isBlank(rosNodeName));
		 Preconditions.checkArgument(!StringUtils.isBlank(rosTopicName));
		 this.rosTopicName = rosTopicName;
		 this.rosNodeName = rosNodeName;
	}
	public final GraphName getDefaultNodeName() {
		return GraphName.of(rosNodeName);
	}

	public final void onStart(final ConnectedNode connectedNode)
	{

	   connectedNode.getLog();
	   final Subscriber<std_msgs.String> subscriber = connectedNode.newSubscriber(rosTopicName, "std_msgs/String");
	    
	      try {
			// onStart blocks here for five seconds before the ListenerStore is registered.
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
		}
            ListenerStore miListener = new ListenerStore();
		
		// From here on each received message goes to ListenerStore.onNewMessage, which stores its
		// value and prints it.
		subscriber.addMessageListener(miListener);

	

	}
	
	
}
