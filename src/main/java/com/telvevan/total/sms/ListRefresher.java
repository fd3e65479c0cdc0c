/*
 * Rebuilds the owner activity's list after a restore. It re-queries the blocks for the owner's
 * group id and stores the new cursor on the activity. It hands that cursor to the activity's
 * managed-cursor lifecycle and sets a fresh ContactAdapter over it on the android.R.id.list view.
 */
package com.telvevan.total.sms;

import android.widget.ListView;

final class ListRefresher implements Runnable {
   final InsertMessagesTask task;

   ListRefresher(InsertMessagesTask task) {
      this.task = task;
   }

   @Override
   public final void run() {
      this.task.owner.cursor = this.task.owner.database.getBlocksByPassword(this.task.owner.groupId.toString());
      this.task.owner.startManagingCursor(this.task.owner.cursor);
      ContactAdapter cursorAdapter = new ContactAdapter(this.task.owner, this.task.owner.cursor);
      this.task.owner.listView = (ListView)this.task.owner.findViewById(android.R.id.list);
      this.task.owner.listView.setAdapter(cursorAdapter);
   }
}
