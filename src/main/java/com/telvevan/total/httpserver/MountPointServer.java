package com.telvevan.total.httpserver;

import android.content.Context;

import java.io.File;
import java.io.IOException;

final class MountPointServer extends WebFileServer {


    final HTTPServices services;

    public MountPointServer(HTTPServices services2, Context context) throws IOException {
        super(new File("/mnt"), context);
        this.services = services2;
    }

}
