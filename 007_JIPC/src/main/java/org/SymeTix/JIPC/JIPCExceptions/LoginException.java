package org.SymeTix.JIPC.JIPCExceptions;

/**
 * Exception thrown when wrong credentials are provided on login (invalid /
 * corrupted user data base <br>
 * Invalid use of topic
 *
 */
public class LoginException extends Exception {
    public LoginException(String msg) {
        super(msg);
        initCause(new Throwable(msg));
    }
}
