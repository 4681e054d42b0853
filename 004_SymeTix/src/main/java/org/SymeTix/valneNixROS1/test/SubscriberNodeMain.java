/*
 * Implements a ROS node that subscribes to a std_msgs/String topic and hands incoming messages to
 * a MiListener. The constructor rejects blank names. getDefaultNodeName exposes the stored node
 * name. The executor calls onStart once the node is connected, and onStart creates the subscriber,
 * pauses 5 seconds, and only then attaches the listener.
 */
package org.SymeTix.valneNixROS1.test;

import com.google.common.base.Preconditions;

import org.apache.commons.lang3.StringUtils;
import org.ros.namespace.GraphName;
import org.ros.node.AbstractNodeMain;
import org.ros.node.ConnectedNode;
import org.ros.node.topic.Subscriber;

final class SubscriberNodeMain
    extends AbstractNodeMain {

  private final String rosTopicName;
  private final String rosNodeName;

  public SubscriberNodeMain(final String rosTopicName,
                            final String rosNodeName) {

    // A null or blank name fails here with IllegalArgumentException, before any ROS connection is
    // attempted.
    Preconditions.checkArgument(StringUtils.isNotBlank(rosNodeName));
    Preconditions.checkArgument(StringUtils.isNotBlank(rosTopicName));

    this.rosTopicName = rosTopicName;
    this.rosNodeName = rosNodeName;
    }

  public final GraphName getDefaultNodeName() {

    return GraphName.of(this.rosNodeName);
  }

  public final void onStart(final ConnectedNode connectedNode) {

    // The returned log is discarded, so this call has no visible effect on the node's behaviour.
    connectedNode.getLog();

    Subscriber<std_msgs.String> subscriber = 
    connectedNode.newSubscriber(this.rosTopicName, std_msgs.String._TYPE);

    // give the subscription time to connect before adding the listener
    try
    {Thread.sleep(5000);
    }
    catch (InterruptedException e) {}

    // The listener is attached only after the pause, and onStart blocks its calling thread for
    // those 5000 ms.
    MiListener miListener = new MiListener();
    subscriber.addMessageListener(miListener);

  }
}
