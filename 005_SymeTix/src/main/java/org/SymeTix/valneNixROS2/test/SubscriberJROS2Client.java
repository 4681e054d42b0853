/*
 * Subscribes to /helloRos and prints, for each string message, the text between its first # and
 * first $ followed by the local receive time in milliseconds.
 */
package org.SymeTix.valneNixROS2.test;

import id.jros2client.JRos2Client;
import id.jros2client.JRos2ClientFactory;
import id.jrosclient.TopicSubscriber;
import id.jrosmessages.std_msgs.StringMessage;

public class SubscriberJROS2Client {	
	public static void main(String[] args) throws Exception {
		JRos2Client client = new JRos2ClientFactory().createClient();
		String topicName = "/helloRos";
		
		
client.subscribe(new TopicSubscriber<StringMessage>(StringMessage.class, topicName){ // subscribe to the topic
			
			@Override
			public void onNext(StringMessage item) {
				
				String salida=item.toString();
				String salida2=salida.substring(salida.indexOf("#")+1,salida.indexOf("$"));
				System.out.println(salida2+" "+System.currentTimeMillis());
				// Asks for exactly one more item after each one handled, so delivery continues one
				// message at a time.
				this.getSubscription().get().request(1);
			}
		});

	}
}
