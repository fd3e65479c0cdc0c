package com.android.mail.store;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A plain text mail message: its header lines, a UTF-8 body and the flags it is stored with.
 * writeTo gives its RFC 822 form.
 */
public class Message {
    private final StringBuilder header = new StringBuilder();
    private String body = "";
    private Flag[] flags = new Flag[0];

    /**
     * A value with other than ASCII characters is written as an RFC 2047 encoded word, for
     * example "Ä" becomes "=?UTF-8?B?w4Q=?=".
     */
    public void setHeader(String name, String value) {
        if (!value.matches("[\\x20-\\x7e]*")) {
            value = "=?UTF-8?B?" + Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP) + "?=";
        }
        header.append(name).append(": ").append(value).append("\r\n");
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFlags(Flag... flags) {
        this.flags = flags;
    }

    public Flag[] getFlags() {
        return flags;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write((header + "MIME-Version: 1.0\r\nContent-Type: text/plain; charset=UTF-8\r\n"
                + "Content-Transfer-Encoding: 8bit\r\n\r\n").getBytes("UTF-8"));
        out.write(body.getBytes("UTF-8"));
        out.write("\r\n".getBytes("UTF-8"));
    }
}
