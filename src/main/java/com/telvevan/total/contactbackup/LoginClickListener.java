/*
 * Click listener that holds the Login screen. Its onClick does nothing for any button, so clicks
 * trigger no action.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class LoginClickListener implements DialogInterface.OnClickListener {
    final Login   login;

    LoginClickListener(Login login)
    {
        this.login = login;
    }

    public final void onClick(DialogInterface dialog, int which){}
}
