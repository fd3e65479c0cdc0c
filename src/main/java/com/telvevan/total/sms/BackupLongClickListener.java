/*
 * Long-pressing a backup row stores its id in entryId and opens the list's context menu, the same
 * as a tap; it returns false, so the long press counts as not consumed.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class BackupLongClickListener implements AdapterView.OnItemLongClickListener {

    final BackupContectList owner;

    BackupLongClickListener(BackupContectList owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.entryId = id;
        owner.registerForContextMenu(owner.listView);
        owner.openContextMenu(owner.listView);
        return false;
    }
}
