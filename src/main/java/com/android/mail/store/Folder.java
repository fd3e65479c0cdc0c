package com.android.mail.store;

/**
 * A mail folder of a store, named by getName().
 */
public abstract class Folder {
    public abstract void open(OpenMode mode) throws MessagingException;

    public abstract void appendMessages(Message[] messages) throws MessagingException;

    public abstract boolean create() throws MessagingException;

    public abstract boolean exists() throws MessagingException;

    public abstract String getName();
}
