package org.SymeTix.JIPC.JIPCExceptions;

/**
 *Exception thrown when JIPC object is not in the correct connection state
 *when it is invoked.
 *
 */
public class ConnectStateException extends Exception {
    public ConnectStateException(String msg) {
        super(msg);
        initCause(new Throwable(msg));
    }
}
