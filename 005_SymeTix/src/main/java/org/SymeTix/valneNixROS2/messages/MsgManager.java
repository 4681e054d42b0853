package org.SymeTix.valneNixROS2.messages;

import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;

import java.util.Hashtable;

import org.SymeTix.valneNixROS2.dispatch.MsgHandler;

/**
 * Manager of one ROS 2 message for ROS2Interface. It is the experiments' MsgManager (one publisher
 * and one subscriber per topic) whose subscribers hand each received message to the MsgHandler
 * given for the topic.
 */
public class MsgManager<T extends Message> extends org.SymeTix.pruebas.messages.MsgManager<T>
		implements MsgManagerInterface {

	String msgName;
	Class<T> type;
	Hashtable<String, MsgHandler> handlers = new Hashtable<String, MsgHandler>();

	@SuppressWarnings("unchecked")
	public MsgManager(String msgName, Message prototype) {
		this((Class<T>) prototype.getClass());
		this.msgName = msgName;
	}

	/**
	 * The form the message classes written by tools/CreateRGMessages use.
	 */
	public MsgManager(Class<T> type) {
		super(type);
		this.type = type;
		msgName = ROS2_MSGS.getMessageName(type);
	}

	public void publishObj(String topicName, Object msg) {
		publish(topicName, type.cast(msg));
	}

	public void startSubscribing(String topicName, MsgHandler handler) {
		handlers.put(topicName, handler);
		StartSubscribing(topicName);
	}

	@Override
	public TopicSubscriber<T> createSubscriber(String topicName) {
		MsgHandler handler = handlers.get(topicName);
		return new TopicSubscriber<T>(type, topicName) {
			@Override
			public void onNext(T item) {
				try {
					// ROS 2 tells neither the sender's name nor its type.
					handler.handle(topicName, "", "", 0, item);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				getSubscription().get().request(1);
			}
		};
	}
}
