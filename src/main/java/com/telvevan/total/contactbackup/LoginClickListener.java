package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

/**
 * Any button click on the dialog is ignored; the stored login reference is never read.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {
    final Login   login;

    LoginClickListener(Login paramLogin)
    {
        this.login = paramLogin;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt){}
}
