/*
 * Rewrites a blocked-SMS row's subtitle after its toggle is clicked, from the toggle's new checked
 * state and the item's type code. Type 1 reports the owner's title with protection enabled or
 * disabled, types 2 and 3 show Blocked or Allowed, and any other type, the default 5 among them,
 * changes nothing.
 */
package com.telvevan.total;

import android.view.View;

final class SmsToggleStateListener extends HolderClickListener {
	final BlockedSmsAdapter adapter;
	SmsToggleStateListener(BlockedSmsAdapter adapter, ViewHolder holder) {
		super(holder);
		this.adapter = adapter;
	}
	@Override
	public final void onHolderClick(View view, ViewHolder holder) {
		SmsViewHolder smsHolder = (SmsViewHolder )holder;
		SmsListItem listItem = ((SmsListItem)smsHolder.item);	
		// Only the shown text changes; the item's enabled and subtitle fields stay as they were,
		// and bindHolder copies those back into the views.
		boolean on = smsHolder.toggle.isChecked();
		switch(listItem.type) {
		case 1:
			if(on)
				smsHolder.subView.setText(adapter.owner.title +" protection is enabled");
			else
				smsHolder.subView.setText(adapter.owner.title +" protection is disabled");
			break;
		case 2:
			if(on)
				smsHolder.subView.setText("Blocked");
			else
				smsHolder.subView.setText("Allowed");
			break;
		case 3:
			if(on)
				smsHolder.subView.setText("Blocked");
			else
				smsHolder.subView.setText("Allowed");
			break;
		}
	}
}
