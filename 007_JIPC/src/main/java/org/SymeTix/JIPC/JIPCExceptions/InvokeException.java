package org.SymeTix.JIPC.JIPCExceptions;

/**
 * Exception thrown when exception does not allow the invoke operation to finalize well.
 *
 */
public class InvokeException extends Exception {
    public InvokeException(String text) {
        super(text);
        initCause(new Throwable(text));
    }
}
