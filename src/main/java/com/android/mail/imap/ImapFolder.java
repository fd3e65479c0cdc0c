package com.android.mail.imap;

import com.android.mail.store.MessagingException;
import com.android.mail.store.Folder;
import com.android.mail.imap.stream.ByteCountingStream;
import com.android.mail.imap.stream.CrlfOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An IMAP folder tied to one store. While open it holds a connection in protocol. messageCount is
 * -1 whenever the count is unknown.
 */
final class ImapFolder extends Folder {
    private ImapConnection protocol;
    final ImapStore store;
    private com.android.mail.store.OpenMode mode;
    private boolean opened;
    /**
     * -1 means no EXISTS response has been seen since the last open or IO error. open() relies on
     * this to detect a SELECT that gave no count.
     */
    private int messageCount = -1;
    private ImapStore owner = null;
    private String name;

    public ImapFolder(ImapStore store, ImapStore owner, String name) {
        this.store = store;
        this.owner = owner;
        this.name = name;
    }

    /**
     * Closes the failed connection, forgets the message count and returns the folder's own
     * connection to the store. It then returns the exception for the caller to throw. The
     * connection argument can differ from protocol when create() or exists() borrowed one.
     */
    private MessagingException handleIoError(ImapConnection connection, IOException exception) {
        connection.close();
        if (messageCount != -1) {
            messageCount = -1;
        }

        if (hasProtocol()) {
            // The lock keeps the release and the null write together with the other synchronized
            // blocks that set protocol.
            synchronized (this) {
                store.releaseConnection(protocol);
                protocol = null;
            }
        }

        return new MessagingException("IO Error", exception);
    }

    /**
     * Every response of the command passes through updateMessageCount, so incidental EXISTS and
     * EXPUNGE replies keep the count current.
     */
    private List executeCommand(String command) throws MessagingException, IOException {
        List responses = this.protocol.execute(command);
        Iterator iterator = responses.iterator();

        while (iterator.hasNext()) {
            ImapResponse response = (ImapResponse) iterator.next();
            this.updateMessageCount(response);
        }

        return responses;
    }

    /**
     * Only untagged responses with at least two parts count. For example "* 23 EXISTS" sets the
     * count to 23. Each later "* 5 EXPUNGE" lowers it by one, but never below zero.
     */
    private void updateMessageCount(ImapResponse response) {
        if (response.tag == null && response.size() > 1) {
            if (response.get(1).equals("EXISTS")) {
                this.messageCount = response.getNumber();
            } else if (response.get(1).equals("EXPUNGE") && this.messageCount > 0) {
                --this.messageCount;
            }
        }
    }

    /**
     * The store's prefix and delimiter go in front of every name except INBOX, in any case. For
     * example, prefix "Mail", delimiter "/" and name "Sent" give "Mail/Sent", while "inbox" stays
     * "inbox".
     */
    private String buildFullName() {
        String localName = "";
        if (this.store.pathPrefix != null && this.store.pathPrefix.length() > 0 && !"INBOX".equalsIgnoreCase(this.name)) {
            localName = localName + this.store.pathPrefix + this.store.pathDelimiter;
        }

        localName = localName + this.name;
        return localName;
    }

    private boolean hasProtocol() {
        return this.protocol != null;
    }

    @Override
    public final void open(com.android.mail.store.OpenMode mode) throws MessagingException {
        // A live connection in the mode the server last reported only needs a NOOP to prove it
        // still works. If the NOOP fails, handleIoError drops the connection and a new one is
        // taken below.
        if (this.hasProtocol() && this.mode == mode) {
            try {
                this.executeCommand("NOOP");
                return;
            } catch (IOException e) {
                this.handleIoError(this.protocol, e);
            }
        }

        synchronized (this) {
            this.protocol = this.store.getConnection();
        }

        try {
            // The delimiter is learned once per store from the third field of the first LIST
            // reply. This must happen before the SELECT, because buildFullName reads it.
            if (this.store.pathDelimiter == null) {
                List listResponses = this.executeCommand(String.format("LIST \"\" \"*%s\"", this.store.encodeFolderName(this.name)));
                if (listResponses.size() > 0) {
                    this.store.pathDelimiter = ((ImapResponse) listResponses.get(0)).getString(2);
                }
            }

            String command = String.format("SELECT \"%s\"", this.store.encodeFolderName(this.buildFullName()));
            List responses = this.executeCommand(command);
            // Read-write is assumed unless the tagged completion carries [READ-ONLY].
            this.mode = com.android.mail.store.OpenMode.READ_WRITE;
            Iterator iterator = responses.iterator();

            while (true) {
                while (true) {
                    while (iterator.hasNext()) {
                        ImapResponse response = (ImapResponse) iterator.next();
                        // Only the tagged reply carries the access code. The untagged EXISTS was
                        // already counted by executeCommand.
                        if (response.tag != null && response.size() >= 2) {
                            if ("[READ-ONLY]".equalsIgnoreCase(response.getString(1))) {
                                this.mode = com.android.mail.store.OpenMode.READ_ONLY;
                            } else if ("[READ-WRITE]".equalsIgnoreCase(response.getString(1))) {
                                this.mode = com.android.mail.store.OpenMode.READ_WRITE;
                            }
                        }
                    }

                    // A SELECT that produced no EXISTS leaves the count at -1, and the folder is
                    // not marked opened.
                    if (this.messageCount == -1) {
                        throw new MessagingException("Did not find message count with command \'" + command + "\'");
                    }

                    this.opened = true;
                    return;
                }
            }
        } catch (IOException e) {
            // On IO failure the connection is closed and released before the error propagates.
            throw this.handleIoError(this.protocol, e);
        }
    }

    @Override
    public final void appendMessages(com.android.mail.store.Message[] messages) throws MessagingException {
        // open() must have set protocol first.
        if (!this.hasProtocol()) {
            throw new MessagingException("Folder " + this.buildFullName() + " is not open.");
        } else {
            try {
                int messageTotal = messages.length;

                for (int index = 0; index < messageTotal; ++index) {
                    com.android.mail.store.Message message = messages[index];
                    // The message is first written through the same CRLF filter into a counting
                    // sink, only to learn the literal size that APPEND announces. It has to equal
                    // the bytes sent later. For example, "a\nb" counts as 4 bytes.
                    ByteCountingStream countingOut = new ByteCountingStream();
                    CrlfOutputStream crlfOut = new CrlfOutputStream(countingOut);
                    message.writeTo(crlfOut);
                    crlfOut.flush();
                    ImapConnection connection = this.protocol;
                    Object[] arguments = new Object[]{this.store.encodeFolderName(this.buildFullName()), null, null};
                    com.android.mail.store.Flag[] flags = message.getFlags();
                    List<String> flagList = new ArrayList<String>();
                    int flagCount = flags.length;

                    // Only these four system flags are sent. Any other flag on the message is left
                    // out.
                    for (int i = 0; i < flagCount; ++i) {
                        com.android.mail.store.Flag flag = flags[i];
                        if (flag == com.android.mail.store.Flag.SEEN) {
                            flagList.add("\\Seen");
                        } else if (flag == com.android.mail.store.Flag.DELETED) {
                            flagList.add("\\Deleted");
                        } else if (flag == com.android.mail.store.Flag.ANSWERED) {
                            flagList.add("\\Answered");
                        } else if (flag == com.android.mail.store.Flag.FLAGGED) {
                            flagList.add("\\Flagged");
                        }
                    }

                    arguments[1] = com.android.mail.MailUtils.combine(flagList.toArray(new String[flagList.size()]));
                    arguments[2] = countingOut.getCount();
                    // For example, a 1200-byte message with no flags sends APPEND "folder" ()
                    // {1200}.
                    connection.sendCommand(String.format("APPEND \"%s\" (%s) {%d}", arguments));

                    // Read responses until the tagged one arrives; a continuation request gets the message body.
                    do {
                        // Each response, tagged or not, also updates the message count, since the
                        // server may report EXISTS for the appended message.
                        ImapResponse response = this.protocol.readResponse();
                        this.updateMessageCount(response);
                        // The "+" continuation is the cue to send the body, again through a fresh
                        // CRLF filter.
                        if (response.continuation) {
                            CrlfOutputStream messageOut = new CrlfOutputStream(this.protocol.outputStream);
                            message.writeTo(messageOut);
                            // This CRLF ends the APPEND command after the literal and is not part
                            // of the announced size.
                            messageOut.write(13);
                            messageOut.write(10);
                            messageOut.flush();
                        }

                        while (response.skipNext()) {
                            ;
                        }

                        // The tagged reply ends this message's exchange, and the next message
                        // starts.
                        if (response.tag != null) {
                            break;
                        }
                    } while (true);
                }

            } catch (IOException e) {
                throw this.handleIoError(this.protocol, e);
            }
        }
    }

    @Override
    public final boolean create() throws MessagingException {
        boolean created = true;
        ImapConnection connection;
        // Uses the folder's own connection if it has one. Otherwise it borrows one from the store,
        // which finally hands back.
        synchronized (this) {
            if (this.protocol == null) {
                connection = this.store.getConnection();
            } else {
                connection = this.protocol;
            }
        }

        try {
            connection.execute(String.format("CREATE \"%s\"", this.store.encodeFolderName(this.buildFullName())));
        } catch (MessagingException ignored) {
            return false;
        } catch (IOException e) {
            throw this.handleIoError(connection, e);
        } finally {
            // Releases the connection only if the folder holds none of its own at this point.
            if (this.protocol == null) {
                this.store.releaseConnection(connection);
            }

        }

        return created;
    }

    @Override
    public final boolean exists() throws MessagingException {
        boolean found = true;
        // Once opened is set, by open() or an earlier successful STATUS, no command is sent and
        // true is returned.
        if (!this.opened) {
            ImapConnection connection;
            synchronized (this) {
                if (this.protocol == null) {
                    connection = this.store.getConnection();
                } else {
                    connection = this.protocol;
                }
            }

            try {
                // A successful STATUS is taken as proof the folder exists. Its UIDVALIDITY data is
                // not used.
                connection.execute(String.format("STATUS \"%s\" (UIDVALIDITY)", this.store.encodeFolderName(this.buildFullName())));
                this.opened = true;
            } catch (MessagingException ignored) {
                return false;
            } catch (IOException e) {
                throw this.handleIoError(connection, e);
            } finally {
                if (this.protocol == null) {
                    this.store.releaseConnection(connection);
                }

            }
        }

        return found;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean equals(Object o) {
        // Folders are equal when their full names match, so equal names under different store
        // prefixes differ.
        return o instanceof ImapFolder ? ((ImapFolder) o).buildFullName().equals(this.buildFullName()) : super.equals(o);
    }
}
