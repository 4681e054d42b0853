/*
 * Declares the test message with an int, a string and a double, set through chainable
 * with-methods. Its getSubscriber prints each received item's string.
 */
package org.SymeTix.pruebas.messages;

import id.jrosclient.TopicSubscriber;
import id.jrosmessages.Message;
import id.jrosmessages.MessageMetadata;

/**
 * The fields entry lists the three fields below by name, in this order.
 */
@MessageMetadata(
	name="TestModule/TestMessageName",
	  fields = {"datoEntero", "datoString", "datoDouble"}
)
public class TestMessage implements Message{
     static final String NAME = "TestModule/TestMessageName";
     			
     public int datoEntero;
     public String datoString = "";
     public double datoDouble;

    public TestMessage withDatoDouble(double datoDouble) {
            this.datoDouble = datoDouble;
            return this;
    }

    public TestMessage withDatoString(String datoString) {
            this.datoString = datoString;
            return this;
    }

    // The parameter is spelled datpEntero, but the value goes into datoEntero.
    public TestMessage withDatoEntero(int datpEntero) {
            this.datoEntero = datpEntero;
            return this;
    }
    
    public TopicSubscriber<TestMessage> getSubscriber(String topicName) {
 	TopicSubscriber<TestMessage> subscriberHandler =
			new TopicSubscriber<TestMessage>(TestMessage.class,topicName) {
				@Override
				public void onNext(TestMessage item) {
					System.out.println(item.datoString);
					 // Asks for the next item before the exit line prints, so each delivery is
					 // followed by a demand for one more.
					 getSubscription().get().request(1);
					 System.out.println("saliendo de request");
	        }
	    };
	    
	    return subscriberHandler;
     }

    public Class<TestMessage> getType() {
	    return TestMessage.class;
    }
}
