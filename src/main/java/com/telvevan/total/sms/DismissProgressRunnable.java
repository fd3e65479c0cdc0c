/*
 * Runnable that dismisses the progress dialog held by the owner of the given SmsMigrateTask.
 */
package com.telvevan.total.sms;

final class DismissProgressRunnable
  implements Runnable
{
    final SmsMigrateTask holder;

    DismissProgressRunnable(SmsMigrateTask task)
    {
        this.holder = task;
    }

    public final void run() {
        this.holder.owner.progressDialog.dismiss();
    }
}
