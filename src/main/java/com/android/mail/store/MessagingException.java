package com.android.mail.store;

/**
 * A failed mail operation: a command the server refused, a login that failed or a broken
 * connection.
 */
public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
