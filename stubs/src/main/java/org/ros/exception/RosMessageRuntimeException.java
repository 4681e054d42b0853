// Stand-in for rosjava (not served by the registry): thrown when a message type or field is unknown.
package org.ros.exception;

public class RosMessageRuntimeException extends RuntimeException {
    public RosMessageRuntimeException(String message) {
        super(message);
    }
}
