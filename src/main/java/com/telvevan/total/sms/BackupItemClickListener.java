/*
 * Tapping a row of the backup list stores that row's id in the owner's entryId and opens the
 * list's context menu, so the menu handlers know which entry to act on.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class BackupItemClickListener implements AdapterView.OnItemClickListener {

    final BackupContectList owner;

    BackupItemClickListener(BackupContectList owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.entryId = id;
        owner.registerForContextMenu(owner.listView);
        owner.openContextMenu(owner.listView);
    }
}
