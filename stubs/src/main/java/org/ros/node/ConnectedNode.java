// Stand-in for rosjava (not served by the registry): a node registered at the master.
package org.ros.node;

import org.ros.node.topic.Publisher;
import org.ros.node.topic.Subscriber;

public interface ConnectedNode extends Node {
    /** messageType is the ROS type name, e.g. "std_msgs/String". */
    <T> Publisher<T> newPublisher(String topic, String messageType);

    <T> Subscriber<T> newSubscriber(String topic, String messageType);
}
