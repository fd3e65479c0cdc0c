package com.android.mail.store;

/**
 * The system flags a message can carry.
 */
public enum Flag {
    SEEN, DELETED, ANSWERED, FLAGGED
}
