package org.SymeTix.pruebas.messages;

import id.jros2client.JRos2Client;
import id.jrosclient.TopicSubmissionPublisher;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

import java.util.Hashtable;

import org.SymeTix.valneNix.global.Debug;
import org.SymeTix.valneNix.global.MsgObjectConverter;
import org.SymeTix.valneNix.messages.ValneNix;
import org.SymeTix.valneNix.messages.TypeClass;

@MessageMetadata(
	name="TestModule/TestMessageName"
)
public class FirstMessage implements Message{
     static final String NAME = "TestModule/TestMessageName";
 
    public int datpEntero;
    public String datoString = "";
    public double datoDouble;
    

    public FirstMessage withDatoDouble(double datoDouble) {
            this.datoDouble = datoDouble;
            return this;
    }
    public FirstMessage withDatoString(String datoString) {
            this.datoString = datoString;
            return this;
    }
    public FirstMessage withDatoEntero(int datpEntero) {
            this.datpEntero = datpEntero;
            return this;
    }
    
    /**
     * The returned subscriber is not attached to any client; the caller must subscribe it.
     */
    public TopicSubscriber<FirstMessage> getSubscriber(String topicName) {
 	TopicSubscriber<FirstMessage> subscriberHandler =
			new TopicSubscriber<FirstMessage>(FirstMessage.class,topicName) {
				@Override
				public void onNext(FirstMessage item) {
					System.out.println(item.datoString);
					 // Asks for the next item; dropping this stops delivery after the first
					 // message.
					 getSubscription().get().request(1);
	        }
	    };
	    
	    return subscriberHandler;
     }

    public Class<FirstMessage> getType() {
		return FirstMessage.class;
    }
    
    // The publishers registered by publish, one per topic; transient keeps them out of the message.
    transient Hashtable<String, TopicSubmissionPublisher<FirstMessage>> publishers =
                new Hashtable<String, TopicSubmissionPublisher<FirstMessage>>();

    /**
     * Creates and registers a publisher on the first call for a topic and reuses it after, then
     * submits msg once. msg must be a FirstMessage, or the cast throws ClassCastException.
     */
    public void publish(String topicName, JRos2Client client, Object msg) {
    	TopicSubmissionPublisher<FirstMessage> p = publishers.get(topicName);
    	if (p == null) {
    		p = new TopicSubmissionPublisher<>(FirstMessage.class,topicName);
    		client.publish(p);
    		publishers.put(topicName, p);
    	}
		FirstMessage m1 = (FirstMessage)msg;
        p.submit(m1);
    }
    
    /**
     * Each received item is converted with tClass into a ValneNix message and passed to handlerRG
     * with fixed "UNKNOWN" strings and 1.
     */
    public void subscribe(String topicName, JRos2Client client, ValneNix.MSG_HANDLER_TYPE handlerRG, TypeClass tClass) {
    	TopicSubscriber<FirstMessage> n = new TopicSubscriber<FirstMessage>(FirstMessage.class,topicName){
            @Override
            public void onNext(FirstMessage item) {
            	System.out.println(item);
            	Debug.print("-->received (ROS) ");
                // convert the ROS message into a ValneNix message
                org.SymeTix.valneNix.messages.Message msg = MsgObjectConverter.getRGMsgFromJavaMsg(topicName, "UNKNOWN", "UNKNOWN", 
                		item,tClass);
                // Handler exceptions are printed and swallowed so that request(1) below still runs
                // and delivery continues.
                try {
        			handlerRG.handle(topicName,"UNKNOWN","UNKNOWN",1,msg);
        		} catch (Exception ex) {
        			ex.printStackTrace();
        		}
            	 getSubscription().get().request(1);        	
            }
        };
        client.subscribe(n);
    }
  
}
