package com.android.mail.imap.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns each bare LF into CRLF and drops NUL bytes. For example, "a\nb\r\nc" becomes
 * "a\r\nb\r\nc".
 */
public final class CrlfOutputStream extends FilterOutputStream {
    int lastByte;

    public CrlfOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public final void write(int oneByte) throws IOException {
        // A zero byte is dropped and leaves lastByte unchanged.
        if (oneByte != 0) {
            if (oneByte == 10) {
                if (this.lastByte != 13) {
                    super.write(13);
                }
            }

            super.write(oneByte);
            this.lastByte = oneByte;
        }

    }

    @Override
    public final void flush() throws IOException {
        // A bare CR at the end is completed to CRLF when flushed.
        if (this.lastByte == 13) {
            super.write(10);
            this.lastByte = 10;
        }

        super.flush();
    }
}
