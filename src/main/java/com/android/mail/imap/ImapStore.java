package com.android.mail.imap;

import com.android.mail.store.MessagingException;
import com.android.mail.store.Folder;

import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * An IMAP account given as "imap+ssl+://user:password@host:port" (user and password URL
 * encoded). It hands out its folders and keeps the logged-in connections they return for reuse.
 * pathPrefix stays null: folder names are used as they are.
 */
public final class ImapStore {
    final String host;
    final int port;
    final String user;
    final String password;
    String pathPrefix;
    String pathDelimiter;
    private final ArrayList<ImapConnection> pool = new ArrayList<ImapConnection>();

    public ImapStore(String uri) throws MessagingException {
        try {
            URI address = new URI(uri);
            if (!address.getScheme().startsWith("imap+ssl")) {
                throw new MessagingException("Unsupported protocol " + address.getScheme());
            }
            String[] userInfo = address.getRawUserInfo().split(":", 2);
            host = address.getHost();
            port = address.getPort() == -1 ? 993 : address.getPort();
            user = URLDecoder.decode(userInfo[0], "UTF-8");
            password = userInfo.length > 1 ? URLDecoder.decode(userInfo[1], "UTF-8") : "";
        } catch (MessagingException e) {
            throw e;
        } catch (Exception e) {
            throw new MessagingException("Invalid store address", e);
        }
    }

    public Folder getFolder(String name) {
        return new ImapFolder(this, this, name);
    }

    /**
     * A pooled connection that is still open, or else a new one that has logged in.
     */
    synchronized ImapConnection getConnection() throws MessagingException {
        while (!pool.isEmpty()) {
            ImapConnection connection = pool.remove(pool.size() - 1);
            if (connection.isOpen()) {
                return connection;
            }
        }
        ImapConnection connection = new ImapConnection(this);
        try {
            connection.open();
        } catch (IOException e) {
            connection.close();
            throw new MessagingException("IO Error", e);
        } catch (MessagingException e) {
            connection.close();
            throw e;
        }
        return connection;
    }

    /**
     * A connection already in the pool is not added twice; a closed one is dropped by
     * getConnection.
     */
    synchronized void releaseConnection(ImapConnection connection) {
        if (!pool.contains(connection)) {
            pool.add(connection);
        }
    }

    /**
     * IMAP's modified UTF-7 (RFC 3501 5.1.3) for the ASCII folder names the app uses: "&" becomes
     * "&-", the rest stays.
     */
    String encodeFolderName(String name) {
        return name.replace("&", "&-");
    }
}
