/*
 * A rosjava node that publishes numbered std_msgs String messages on one topic at a fixed period.
 * The constructor fixes topic, node name and the two delays. onStart creates the publisher, sleeps
 * waitStartTime milliseconds, then runs a cancellable loop that builds, prints, publishes and
 * sleeps waitTime on each pass. The counter index lives in the node and starts at 1.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;
import org.ros.concurrent.CancellableLoop;
import org.ros.namespace.GraphName;
import org.ros.node.AbstractNodeMain;
import org.ros.node.ConnectedNode;
import org.ros.node.topic.Publisher;

final class PublishNodeMain extends AbstractNodeMain 
{

    private final String rosTopicName;
    private final String rosNodeName;
	
	long waitTime;
	long waitStartTime;
	int index = 1;
	public PublishNodeMain(String rosTopicName, String rosNodeName, long waitTime, long waitStartTime) {
		
		this.waitTime = waitTime;
		this.waitStartTime = waitStartTime;
		// Appends a random number from 0 to 99, so "pub" may become "pub37" and two nodes started
		// with one name usually differ.
		String aa = rosNodeName+ (int)(Math.random() * 100);
		 Preconditions.checkArgument((!StringUtils.isBlank(aa)));
		 Preconditions.checkArgument((!StringUtils.isBlank(rosTopicName)));
		 this.rosTopicName = rosTopicName;
		 this.rosNodeName = aa;
		
	}
	public final GraphName getDefaultNodeName() {
		return GraphName.of(rosNodeName);
	}

	public final void onStart(final ConnectedNode connectedNode)
	{

		final Publisher<std_msgs.String> publisher =
	   connectedNode.newPublisher(rosTopicName, "std_msgs/String");
	   connectedNode.getLog();
	      try {
			Thread.sleep(waitStartTime);
		} catch (InterruptedException e1) {
		}

	   connectedNode.executeCancellableLoop(new CancellableLoop()
	   {
	        private final long startMillis = System.currentTimeMillis();
	  
	     protected void loop() throws InterruptedException
	     {
	    	    std_msgs.String message = publisher.newMessage();
	           	String msgString=null;
	            
	                long time = System.currentTimeMillis();
	                // The payload wraps "ROS1%<index> <time> " in '#' and '$', the layout the
	                // listeners parse: ROS1 picks the file and index plus send time become the
	                // stored value.
	                msgString = "Hello ROS " + "#ROS1%"+index+" "+time+" $";
	           
	                System.out.println(" "+index+" "+time);
	                index++;
	                message.setData(msgString);
	                publisher.publish(message);
	                // This sleep sets the period, and an interrupt here propagates out of loop().
	                Thread.sleep(waitTime); 
	          
	     }
	   });
	}
}
