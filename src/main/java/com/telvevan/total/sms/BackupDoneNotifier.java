/*
 * Runnable that, when run, dismisses the progress dialog of the activity behind the given backup
 * task and then shows it a backup-success message.
 */
package com.telvevan.total.sms;

final class BackupDoneNotifier implements Runnable {
   final ConversationBackupTask owner;

   BackupDoneNotifier(ConversationBackupTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.owner.progressDialog.dismiss();
      ContectList.showMessageDialog(this.owner.owner, "Backup taken successfully");
   }
}
