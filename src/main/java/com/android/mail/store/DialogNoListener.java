package com.android.mail.store;

/**
 * A failed mail operation: a command the server refused, a login that failed or a broken
 * connection.
 */
public class DialogNoListener extends Exception {
    public DialogNoListener(String message) {
        super(message);
    }

    public DialogNoListener(String message, Throwable cause) {
        super(message, cause);
    }
}
