/*
 * Ignores any click on a schedule dialog's buttons; the stored schedule screen is kept but never
 * used.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class ShedNoOpDialogListener implements DialogInterface.OnClickListener {
    final SetShedule shedule;

    ShedNoOpDialogListener(SetShedule shedule) {
        this.shedule = shedule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
