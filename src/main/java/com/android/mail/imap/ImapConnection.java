package com.android.mail.imap;

import com.android.mail.store.MessagingException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * One IMAP connection of a store: an SSL socket to its host and port, logged in as its user.
 * Commands are tagged with a running number.
 */
final class ImapConnection {
    public OutputStream outputStream;
    private final ImapStore store;
    private Socket socket;
    private InputStream inputStream;
    private int nextTag = 1;

    ImapConnection(ImapStore store) {
        this.store = store;
    }

    /**
     * Connects, reads the server's greeting and logs in; a refused LOGIN throws MessagingException.
     */
    void open() throws IOException, MessagingException {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[] {new PlatformTrustManager()}, null);
            socket = context.getSocketFactory().createSocket(store.host, store.port);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        socket.setSoTimeout(60000);
        inputStream = new BufferedInputStream(socket.getInputStream());
        outputStream = new BufferedOutputStream(socket.getOutputStream());
        readResponse();
        execute("LOGIN " + quote(store.user) + " " + quote(store.password));
    }

    boolean isOpen() {
        return socket != null && !socket.isClosed();
    }

    void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }

    String sendCommand(String command) throws IOException {
        String tag = Integer.toString(nextTag++);
        outputStream.write((tag + " " + command + "\r\n").getBytes("UTF-8"));
        outputStream.flush();
        return tag;
    }

    ImapResponse readResponse() throws IOException {
        return ImapResponse.read(inputStream);
    }

    /**
     * Sends the command and returns its responses up to and including the tagged one. A tagged
     * NO or BAD throws MessagingException with the server's words.
     */
    List execute(String command) throws MessagingException, IOException {
        sendCommand(command);
        List<ImapResponse> responses = new ArrayList<ImapResponse>();
        ImapResponse response;
        do {
            response = readResponse();
            responses.add(response);
        } while (response.tag == null);
        if (!"OK".equalsIgnoreCase(response.getString(0))) {
            throw new MessagingException(response.toString());
        }
        return responses;
    }

    /**
     * An IMAP quoted string, for example a"b becomes "a\"b".
     */
    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
