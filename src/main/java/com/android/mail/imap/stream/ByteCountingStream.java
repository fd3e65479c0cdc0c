package com.android.mail.imap.stream;

import java.io.OutputStream;

/**
 * Discards every byte and only counts it. Array writes also count, because OutputStream's default
 * array write calls write(int) for each byte.
 */
public final class ByteCountingStream extends OutputStream {
    private long count;

    public ByteCountingStream() {
    }

    @Override
    public final void write(int b) {
        ++this.count;
    }

    public final long getCount() {
        return this.count;
    }
}
