/*
 * Runnable that sets the owner's progress dialog to the value that the shared static
 * ContectList.backupProgress has when it runs.
 */
package com.telvevan.total.sms;

final class ProgressUpdater implements Runnable {
   final InsertMessagesTask task;

   ProgressUpdater(InsertMessagesTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.owner.progressDialog.setProgress(ContectList.backupProgress);
   }
}
