/*
 * Defines an empty message type that has no data fields. Its getSubscriber builds a topic
 * subscriber that prints the fixed name "TestModule/BaseMessageName" for each item and then asks
 * for the next item.
 */
package org.SymeTix.pruebas.messages;

import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

@MessageMetadata(
        name="TestModule/BaseMessageName"
)
public class BaseMessage implements Message{

     static final String NAME = "TestModule/BaseMessageName";

    public TopicSubscriber<BaseMessage> getSubscriber(String topicName) {
	 TopicSubscriber<BaseMessage> subscriberHandler =
			new TopicSubscriber<BaseMessage>(BaseMessage.class,topicName) {
				@Override
				public void onNext(BaseMessage item) {
					System.out.println(NAME);
					 // Each item asks for exactly one more, so items arrive one at a time.
					 getSubscription().get().request(1);
	        }
	    };
	    
	    return subscriberHandler;
    }
}
