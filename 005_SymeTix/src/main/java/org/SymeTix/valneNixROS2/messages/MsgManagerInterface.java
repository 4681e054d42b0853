package org.SymeTix.valneNixROS2.messages;

import id.jros2client.JRos2Client;

import org.SymeTix.valneNixROS2.dispatch.MsgHandler;

/**
 * What ROS2Interface asks of the manager of one ROS 2 message: its publishers and subscriptions,
 * by topic, over the client set with setClient.
 */
public interface MsgManagerInterface {

	public void setClient(JRos2Client client);

	public void registerPublisher(String topicName);

	public void removePublisher(String topicName);

	public void publishObj(String topicName, Object msg);

	public void startSubscribing(String topicName, MsgHandler handler);

	public void stopSubscribing(String topicName);
}
