/*
 * Posted through the owner's handler once per backed-up row, it copies the shared static counter
 * into the progress dialog.
 */
package com.telvevan.total.sms;

final class BackupProgressUpdater implements Runnable {

    final ConversationBackupTask owner;

    BackupProgressUpdater(ConversationBackupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.progressDialog.setProgress(ContectList.backupProgress);
    }
}
