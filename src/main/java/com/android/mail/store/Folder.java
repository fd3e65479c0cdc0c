package com.android.mail.store;

/**
 * A mail folder of a store, named by getName().
 */
public abstract class Folder {
    public abstract void open(OpenMode mode) throws DialogNoListener;

    public abstract void appendMessages(Message[] messages) throws DialogNoListener;

    public abstract boolean create() throws DialogNoListener;

    public abstract boolean exists() throws DialogNoListener;

    public abstract String getName();
}
