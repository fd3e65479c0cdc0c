/*
 * Accept loop for a WebFileServer that gives each accepted socket, together with the server and
 * its context, to a new ClientSession.
 */
package com.telvevan.total.httpserver;

import java.io.IOException;

final class ConnectionAcceptor implements Runnable {
    final WebFileServer server;

    ConnectionAcceptor(WebFileServer server) {
        this.server = server;
    }

    @Override
    public final void run() {
        do {
            try {
                new ClientSession(this.server, this.server.serverSocket.accept(), this.server.context);
            } catch (IOException e) {
                // Any accept failure ends this thread, including the one stop() causes by closing
                // the socket.
                return;
            }
        } while (true);
    }
}
