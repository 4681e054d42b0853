/*
 * Declares a subscriber factory and a type accessor fixed to TestMessage, and TestMessage's own
 * methods match both signatures.
 */
package org.SymeTix.pruebas.messages;

import id.jrosclient.TopicSubscriber;

public interface JROS2Message{
    TopicSubscriber<TestMessage> getSubscriber(String topicName);
    Class<TestMessage> getType();
}
