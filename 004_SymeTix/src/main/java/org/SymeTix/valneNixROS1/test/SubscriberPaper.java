/*
 * Deploys a single SubscriberNodeMain that listens on "/disa/dgp/paper/", using the ROS_MASTER_URI
 * and ROS_IP environment variables, which must both be set. The node gets a random-suffixed name
 * under "/spyros/test/subscriber/" and runs on a DefaultNodeMainExecutor for 100 seconds. The node
 * is then shut down, followed by the executor, and the process exits with 0, or with 1 after
 * printing the trace of an exception.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMainExecutor;

final public class SubscriberPaper
{

  private static final int EXIT_ERROR = 1;

  private static final int EXIT_OK = 0;

  private static final String ROS_MASTER_URI = "ROS_MASTER_URI";

  private static final String ROS_IP = "ROS_IP";

  /**
   * Creates a public configuration advertising rosHostIp with the given node name and master URI.
   */
  private static final NodeConfiguration getNodeConfiguration(String rosHostIp,
      String nodeName,
      URI rosMasterUri)
  {
    NodeConfiguration nodeConfiguration = NodeConfiguration.newPublic(rosHostIp);

    nodeConfiguration.setNodeName(nodeName);
    nodeConfiguration.setMasterUri(rosMasterUri);

    return nodeConfiguration;
  }




  public static void main(String[] args)
  {


  // use environment variable as default values
  final String rosMasterUriEnv = System.getenv(ROS_MASTER_URI);
  final String rosHostIp = System.getenv(ROS_IP);

  // check that environment variables are set
  Preconditions.checkState(StringUtils.isNotBlank(rosMasterUriEnv),
                           ROS_MASTER_URI + " environment variable needs to be set.");
  // Fails with IllegalStateException before the try block if either variable is null, empty or
  // whitespace.
  Preconditions.checkState(StringUtils.isNotBlank(rosHostIp),
                           ROS_IP + " environment variable needs to be set.");

  // define ROSCORE node names
  final String serverNodeName = "/spyros/test/server/";
  final String clientNodeName = "/spyros/test/client/";
  final String serviceNodeName = "/spyros/test/service/sum";
  final String publisherNodeName = "/spyros/test/publisher/";
  final String subscriberNodeName = "/spyros/test/subscriber/";
  // Topic passed to the subscriber node below.
  final String topicNodeName = "/disa/dgp/paper/";

  // deploy subscriber
  NodeMainExecutor nodeMainExecutor = null;

  try {

    URI rosMasterUri = new URI(rosMasterUriEnv);

    nodeMainExecutor = DefaultNodeMainExecutor.newDefault();

    // deploy topic subscriber node
    String ServNewNodeName = subscriberNodeName + (int) (Math.random()*100);

    SubscriberNodeMain topicSubscriberNodeMain = new SubscriberNodeMain(topicNodeName, 
                                                                        ServNewNodeName);

    NodeConfiguration topicSubscriberNodeConfiguration = getNodeConfiguration(rosHostIp, 
                                                                              ServNewNodeName, 
                                                                              rosMasterUri);
    // execute returns immediately; because onStart waits 5000 ms before adding its listener, about
    // 95 of the 100 seconds below are spent listening.
    nodeMainExecutor.execute(topicSubscriberNodeMain, topicSubscriberNodeConfiguration);


    // let the node run for a while
    try
    {Thread.sleep(100000);
    }
    catch (InterruptedException e){}

    // stop nodes
    nodeMainExecutor.shutdownNodeMain(topicSubscriberNodeMain);

    // Reached only after the 100-second sleep ends, whether it completed or was interrupted.
    nodeMainExecutor.shutdown();
  }
  catch (Exception exception)
  {
    System.err.println(ExceptionUtils.getStackTrace(exception));
    System.exit(EXIT_ERROR);
  }
  finally
  {
    // Guards the case where an exception was thrown before newDefault assigned the executor.
    if (nodeMainExecutor != null)
    {nodeMainExecutor.shutdown();
    }
  }

  // The status is 0 whenever the try block finished without an exception.
  System.exit(EXIT_OK);
  }
  
}
