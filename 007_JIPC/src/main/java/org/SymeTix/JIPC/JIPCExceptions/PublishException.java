package org.SymeTix.JIPC.JIPCExceptions;

/**
 * Exception thrown when exception does not allow the publish operation to finalize well.
 *
 */
public class PublishException extends Exception {
    public PublishException(String text) {
        super(text);
        initCause(new Throwable(text));
    }
}
