/*
 * Tapping a contact row stores its id in the owner's blockId, then registers and opens the list's
 * context menu for that row.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class ContactClickListener implements AdapterView.OnItemClickListener {

    final ContectList owner;

    ContactClickListener(ContectList owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.blockId = id;
        owner.registerForContextMenu(owner.listView);
        owner.openContextMenu(owner.listView);
    }
}
