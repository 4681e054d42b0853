package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMainExecutor;

/**
 * Node demonstration class for the 
 * development of a ROS publisher node.
 */


public final class PublisherPaper {
	// Required environment variables:
	// ROS_MASTER_URI=http://<ROS MASTER HOST IP>:11311/
	// ROS_IP=<LOCAL HOST IP>
	//
	private static final int EXIT_ERROR = 1;
	private static final int EXIT_OK = 0;
	
	private static final String ROS_MASTER_URI = "ROS_MASTER_URI";
	private static final String ROS_IP = "ROS_IP";
	
	/**
	 * newPublic makes the node reachable at rosHostIp. The name given here is set on the
	 * configuration explicitly.
	 */
	private static final NodeConfiguration getNodeConfiguration(final String rosHostIp,
	String nodeName, final URI rosMasterUri)
	{
	final NodeConfiguration nodeConfiguration;
		nodeConfiguration = NodeConfiguration.newPublic(rosHostIp);
		nodeConfiguration.setNodeName(nodeName);
		nodeConfiguration.setMasterUri(rosMasterUri);
		return nodeConfiguration;
	}

	public static void main	(final String[] args) {

		// grab environment variables
		final String rosMasterUriEnv = System.getenv(ROS_MASTER_URI);
		final String rosHostIp = System.getenv(ROS_IP);
		
		// Both variables are checked before any node starts. A blank value throws
		// IllegalStateException.
		Preconditions.checkState(!StringUtils.isBlank(rosMasterUriEnv),
		ROS_MASTER_URI + " environment variable needs to be set.");
		
		Preconditions.checkState(!StringUtils.isBlank(rosHostIp),
		ROS_IP + " environment variable needs to be set.");
		
		// options: -l large messages, -t <ms> publish period, -w <ms> start delay
		boolean largeMsgs = false;
		// Defaults are a 50 ms publish period and a 2000 ms start delay, both in ms.
		long waitTime = 50;
		long waitStartTime = 2000;
        // Unrecognized arguments are ignored, and a repeated option overrides the earlier one. A
        // bad or missing number returns before any node is created.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];

            if ("-l".equals(arg)) {
                   largeMsgs = true;

              } else if ("-t".equals(arg)) {
                // Check if there's at least one more argument
                if (i + 1 < args.length) {
                    try {
                        waitTime = Long.parseLong(args[i + 1]);
                        i++; // Skip the next argument since we already processed it
                    } catch (NumberFormatException e) {
                        System.out.println("Error: The value after '-t' must be a valid integer.");
                        return;
                    }
                } else {
                    System.out.println("Error: Missing number after '-t'.");
                    return;
                }
           } else if ("-w".equals(arg)) {
                // Check if there's at least one more argument
                if (i + 1 < args.length) {
                  try {
                	waitStartTime = Long.parseLong(args[i + 1]);

                      i++; // Skip the next argument since we already processed it
                  } catch (NumberFormatException e) {
                      System.out.println("Error: The value after '-w' must be a valid integer.");
                      return;
                  }
              } else {
                  System.out.println("Error: Missing number after '-w'.");
                  return;
              }
        }
      }
		
		// The trailing '/' makes the random suffix the last path element of the node name.
		final String publisherRosNodeName = "/jdoe/test/publisher/";
		final String publisherRosTopicName= "/disa/dgp/paper/";
	
		NodeMainExecutor nodeMainExecutor=null;
		
		try {
			final URI rosMasterUri = new URI(rosMasterUriEnv);
			// Create a default node main executor
			nodeMainExecutor = DefaultNodeMainExecutor.newDefault();
			// Init publisherNodeMain
			
			
			String publisherNewName = publisherRosNodeName + (int)(Math.random() * 100);
			final PublisherNodeMain topicPublisherNodeMain =
					new PublisherNodeMain(publisherRosTopicName,
							publisherNewName, largeMsgs, waitTime, waitStartTime);
			
			// Get node configuration for publisher
			final NodeConfiguration topicPublisherNodeConfiguration =
					getNodeConfiguration(rosHostIp, publisherNewName, rosMasterUri);
			nodeMainExecutor.execute(topicPublisherNodeMain,
					topicPublisherNodeConfiguration);
				
	          try {
	              // The run length is fixed at 100 s. With the defaults that is about (100000 −
	              // 2000) / 50 ≈ 1960 messages before shutdown.
	              Thread.sleep(100000);
	          } catch (InterruptedException ignored) {}
	          nodeMainExecutor.shutdownNodeMain(topicPublisherNodeMain);
	          // On the success path shutdown also runs again in the finally block.
	          nodeMainExecutor.shutdown();
	          
		} catch (Exception e) {
			// Print stacktrace with Apache Commons Lang
			System.err.println(ExceptionUtils.getStackTrace(e));

			// System.exit does not return, so the finally block is not reached on this path.
			System.exit(EXIT_ERROR);
		} finally {
			// Shutdown node main executor
			if (nodeMainExecutor != null) {
				nodeMainExecutor.shutdown();
			}
		}
		
		// Success
		System.exit(EXIT_OK);
	}

}
