/*
 * Runnable that dismisses the progress dialog of the activity owning the given insert task.
 */
package com.telvevan.total.sms;

final class DialogDismisser implements Runnable {
   final InsertMessagesTask task;

   DialogDismisser(InsertMessagesTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.owner.progressDialog.dismiss();
   }
}
