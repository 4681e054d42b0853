/*
 * Starts a ROS publisher node and a ROS subscriber node against the master named by the
 * ROS_MASTER_URI environment variable, advertising the host given by ROS_IP. main checks both
 * variables, then reads the optional -t and -w values that are handed to the publisher. Both nodes
 * run on one NodeMainExecutor, each with its own NodeConfiguration from getNodeConfiguration.
 * After a 100-second sleep the subscriber is stopped first, then the publisher, and then the
 * executor. The process exits with 0 on that path and with 1 after printing the trace of an
 * exception.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import java.net.URI;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.ros.node.DefaultNodeMainExecutor;
import org.ros.node.NodeConfiguration;
import org.ros.node.NodeMainExecutor;

final public class SubscribePublish
{

  private static final int EXIT_ERROR = 1;

  private static final int EXIT_OK = 0;

  private static final String ROS_MASTER_URI = "ROS_MASTER_URI";


  private static final String ROS_IP = "ROS_IP";

  /**
   * Builds a public configuration that advertises rosHostIp and carries the node's name and master
   * URI; each node gets a fresh configuration so that their names stay separate.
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
  // Both checks run before the try block, so a blank or missing variable throws
  // IllegalStateException out of main instead of taking the EXIT_ERROR path.
  Preconditions.checkState(StringUtils.isNotBlank(rosHostIp),
                           ROS_IP + " environment variable needs to be set.");


  
  // Defaults used when -t or -w is absent; both are passed unchanged to the PublishNodeMain
  // constructor.
  long waitTime = 50, waitStartTime = 2000;

  // For example "-t 100 -w 3000" sets waitTime to 100 and waitStartTime to 3000. Unrecognised
  // arguments are ignored, a repeated flag keeps the last value, and Long.parseLong also accepts
  // negatives such as "-5". "-t -w" fails because "-w" is parsed as the number, which prints the
  // error and returns before any node starts.
  for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if ("-t".equals(arg)) {
          // Verificar si se ha proporcionado un valor después de "-t"
          if (i + 1 >= args.length) {
            System.out.println("Error: Missing number after '-t'.");
            return;
          }

          // Intentar convertir el siguiente argumento a un número
          try {
            waitTime = Long.parseLong(args[i + 1]);
            // Skips the value just consumed so it is not examined as a flag on the next pass.
            i++; // Saltar al siguiente argumento
          } catch (NumberFormatException e) {
            System.out.println("Error: The value after '-t' must be a valid integer.");
            return;
          }
      } else if ("-w".equals(arg)) {
          // Verificar si se ha proporcionado un valor después de "-w"
          if (i + 1 >= args.length) {
            System.out.println("Error: Missing number after '-w'.");
            return;
          }

          // Intentar convertir el siguiente argumento a un número
          try {
            waitStartTime = Long.parseLong(args[i + 1]);
            i++; // Saltar al siguiente argumento
          } catch (NumberFormatException e) {
            System.out.println("Error: The value after '-w' must be a valid integer.");
            return;
          }
      }
  }


  // define ROSCORE node names
  final String serverNodeName = "/DPG/test/publisher/";
  final String clientNodeName = "/DPG/test/subscriber/";
  final String topicNodeName = "/disa/dgp/paper/";
  final String ROS1TopicName = "ROS1/miTopic2";

  // deploy publisher and subscriber
  NodeMainExecutor nodeMainExecutor = null;

  try {

    URI rosMasterUri = new URI(rosMasterUriEnv);

    nodeMainExecutor = DefaultNodeMainExecutor.newDefault();

    // deploy topic publisher node
    String TopicNewNodeName = serverNodeName + (int) (Math.random()*100);
    
    PublishNodeMain topicPublisherNodeMain = new PublishNodeMain(topicNodeName, 
                                                                 TopicNewNodeName, 
                                                                 waitTime, 
                                                                 waitStartTime);
    
    NodeConfiguration topicPublisherNodeConfiguration = getNodeConfiguration(rosHostIp, 
                                                                             TopicNewNodeName, 
                                                                             rosMasterUri);
    // execute starts the node in the background and returns at once, so main goes straight on to
    // deploy the subscriber.
    nodeMainExecutor.execute(topicPublisherNodeMain, topicPublisherNodeConfiguration);


    // deploy topic subscriber node
    String ServNewNodeName = clientNodeName + (int) (Math.random()*100);

    // The subscriber's topic comes from ROS1TopicName, and its node name gets its own random
    // suffix.
    SubscribeNodeMain topicSubscriberNodeMain = new SubscribeNodeMain(ROS1TopicName, 
                                                                      ServNewNodeName);

    NodeConfiguration topicSubscriberNodeConfiguration = getNodeConfiguration(rosHostIp, 
                                                                              ServNewNodeName, 
                                                                              rosMasterUri);
    nodeMainExecutor.execute(topicSubscriberNodeMain, topicSubscriberNodeConfiguration);


    // let the nodes run for a while
    try
    {Thread.sleep(100000);
    }
    catch (InterruptedException e){}


    // stop nodes
    nodeMainExecutor.shutdownNodeMain(topicSubscriberNodeMain);
    // Each node is stopped individually before the executor as a whole is shut down.
    nodeMainExecutor.shutdownNodeMain(topicPublisherNodeMain);

    nodeMainExecutor.shutdown();
  }
  catch (Exception exception)
  {
    System.err.println(ExceptionUtils.getStackTrace(exception));
    System.exit(EXIT_ERROR);
  }
  finally
  {
    // The executor is null if the failure happened before it was created, for example a
    // URISyntaxException from new URI.
    if (nodeMainExecutor != null)
    {nodeMainExecutor.shutdown();
    }
  }

  System.exit(EXIT_OK);
  }
  
}
