package com.telvevan.total.policy;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device administrator (res/xml/device_admin.xml): while it is active the app cannot be
 * uninstalled, and an "nxwipe" text can wipe the phone.
 */
public class DeviceAdminReceiverNx extends DeviceAdminReceiver {
}
