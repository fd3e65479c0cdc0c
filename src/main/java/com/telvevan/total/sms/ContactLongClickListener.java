package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-press on the contact list only records the row id and does not open any menu.
 */
final class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

    final ContectList owner;

    ContactLongClickListener(ContectList owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.blockId = id;
        // Returning false leaves the long-press unconsumed.
        return false;
    }
}
