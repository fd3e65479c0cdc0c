/*
 * A WebFileServer rooted at /mnt that also holds the given HTTPServices; building it already opens
 * the port and starts accepting.
 */
package com.telvevan.total.httpserver;

import android.content.Context;

import java.io.File;
import java.io.IOException;

final class MountPointServer extends WebFileServer {


    final HTTPServices services;

    public MountPointServer(HTTPServices services, Context context) throws IOException {
        super(new File("/mnt"), context);
        this.services = services;
    }

}
