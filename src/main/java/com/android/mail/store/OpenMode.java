package com.android.mail.store;

/**
 * The access a folder is opened with.
 */
public enum OpenMode {
    READ_WRITE, READ_ONLY
}
