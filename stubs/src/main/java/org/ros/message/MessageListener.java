// Stand-in for rosjava (not served by the registry): called for each message a subscriber receives.
package org.ros.message;

public interface MessageListener<T> {
    void onNewMessage(T message);
}
