/*
 * Binder that returns the HTTPServices instance it was built with, so a bound client can call that
 * service directly.
 */
package com.telvevan.total.httpserver;

import android.os.Binder;

public final class ServiceBinder extends Binder {


    final HTTPServices service;

    public ServiceBinder(HTTPServices service) {
        this.service = service;
    }


    public final HTTPServices getService() {
        return this.service;
    }
}
