/*
 * Dismisses the owner activity's progress dialog and shows the backup-success message. Any
 * exception from either call is caught and ignored, and if dismiss throws, the message is never
 * shown.
 */
package com.telvevan.total.sms;

final class SafeBackupDoneNotifier implements Runnable {
   final ConversationBackupTask owner;

   SafeBackupDoneNotifier(ConversationBackupTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      try {
         this.owner.owner.progressDialog.dismiss();
         ContectList.showMessageDialog(this.owner.owner, "Backup taken successfully");
      } catch (Exception e) {
      }

   }
}
