package com.android.mail.store;

/**
 * What a folder holds.
 */
public enum FolderType {
    HOLDS_MESSAGES
}
