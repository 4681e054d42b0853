// Stand-in for rosjava (not served by the registry): creates messages by ROS type name ("pkg/Name").
package org.ros.message;

import org.ros.internal.message.RawMessage;

public class MessageFactory {
    /** Returns an instance of the message interface named by the type, with default field values. */
    @SuppressWarnings("unchecked")
    public <T> T newFromType(String messageType) {
        return (T) new RawMessage(messageType).asMessage();
    }
}
