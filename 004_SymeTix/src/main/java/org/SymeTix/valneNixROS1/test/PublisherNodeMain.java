/*
 * A rosjava node that publishes numbered std_msgs String messages on one topic, either short or
 * with a long fixed prefix. The constructor stores topic, a randomized node name, the size flag
 * and two delays. onStart creates the publisher, waits waitStartTime milliseconds, then gives the
 * node a cancellable loop that builds one message per pass, prints its index and send time,
 * publishes it and sleeps waitTime. index persists across passes, so the numbers run 1, 2, 3 for
 * the life of the node.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;
import org.ros.concurrent.CancellableLoop;
import org.ros.namespace.GraphName;
import org.ros.node.AbstractNodeMain;
import org.ros.node.ConnectedNode;
import org.ros.node.topic.Publisher;

final class PublisherNodeMain extends AbstractNodeMain 
{
    /**
     * Multi-line filler that enlarges the payload; its only '#' is at the very end, so it opens
     * the section a listener extracts once "ROS1%...$" is appended.
     */
    static String largo = 	"22222222222222222222222222222222222222222222 \n"+
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			"3333333333333333333333333333333333333333333333333333\n" +
			" #";
    private final String rosTopicName;
    private final String rosNodeName;
    /**
     * Set once at construction; true makes loop() put largo in front of each payload.
     */
    boolean largeMsgs;	
    
	long waitTime;
	long waitStartTime;
	int index = 1 ;
	public PublisherNodeMain(String rosTopicName, String rosNodeName, boolean largeMsgs, long waitTime, long waitStartTime) {
		this.largeMsgs = largeMsgs;
		this.waitTime = waitTime;
		this.waitStartTime = waitStartTime;
		// A random suffix from 0 to 99 is appended, so "pub" may become "pub37" and repeated
		// launches usually get distinct node names.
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
			// The start delay blocks inside onStart, so the first message goes out about
			// waitStartTime milliseconds after the publisher is created.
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
	            	if (largeMsgs) {
		                // With index 3 and time 1000 the payload is largo followed by "ROS1%3 1000
		                // $", and a listener extracts "ROS1%3 1000 " and stores "3 1000 ".
		                msgString = largo + "ROS1%"+index+" "+time+" $";
		            } else {
		                // The short form carries its own '#', so both forms have the same section
		                // between '#' and '$'.
		                msgString = "Hello ROS " + "#ROS1%"+index+" "+time+" $";
		            }
                // The printed index and time equal those inside the payload, so sender output can
                // be matched against the lines a listener appends.
                System.out.println(" "+index+" "+time);
                index++;
                message.setData(msgString);
                publisher.publish(message);
                // Each pass takes waitTime milliseconds plus build and publish time; an interrupt
                // during the sleep propagates out of loop().
                Thread.sleep(waitTime); 
	            

	     
	     }
	   });
	}
}
