package org.SymeTix.JIPC.JIPCExceptions;

/**
 * Exception thrown when error is detected on network topology master setup process
 *
 */
public class IdException extends Exception {
    public IdException(String msg) {
        super(msg);
        initCause(new Throwable(msg));
    }
}
