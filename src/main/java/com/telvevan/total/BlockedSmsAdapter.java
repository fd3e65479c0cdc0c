/*
 * Builds and fills the rows of the blocked-SMS list for its CBlockedSms owner, on top of
 * HolderBaseAdapter. createHolder finds each row's views once and gives the icon and the toggle
 * click listeners that share the holder, so a click acts on the item it currently shows.
 * bindHolder copies an SmsListItem into the views, choosing between the owner's two bitmaps by
 * checked.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

final class BlockedSmsAdapter extends HolderBaseAdapter{
	final CBlockedSms owner;
	public BlockedSmsAdapter(CBlockedSms owner,Context context, List objects) {
		super(context, R.layout.clickablelistitemview, objects);
		this.owner = owner;
	}

	@Override
	protected ViewHolder createHolder(View view) {
		SmsViewHolder result = null;
		ImageView icon = null;
		ToggleButton toggle = null;
		
		try
		{
			TextView listitem_text = (TextView) view.findViewById(R.id.listitem_text);		
			TextView listsubitem_text = (TextView) view.findViewById(R.id.listsubitem_text);		
			icon = (ImageView)view.findViewById(R.id.listitem_icon);
			toggle = (ToggleButton) view.findViewById(R.id.onoff);
			  
			result = new SmsViewHolder(listitem_text, listsubitem_text, icon, toggle);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.v("CBlockedCalls", ex.getMessage());
			ex.getMessage();
		}
		icon.setOnClickListener(new SmsToggleIconListener(this, result));
		toggle.setOnClickListener(new SmsToggleStateListener(this, result));
		return result;
	}
	
	@Override
	protected void bindHolder(ViewHolder holder) {
		SmsViewHolder smsHolder = (SmsViewHolder )holder;
		SmsListItem listItem = (SmsListItem)smsHolder.item;

		// The checked flag picks listIcon and its absence picks listIconAlt, the same choice
		// SmsToggleIconListener makes after a click.
		smsHolder.iconView.setImageBitmap(listItem.checked ? owner.listIcon : owner.listIconAlt);
		smsHolder.nameView.setText(listItem.title);
		smsHolder.subView.setText(listItem.subtitle);
		smsHolder.toggle.setChecked(listItem.enabled);
		// Items start at View.GONE, so the toggle is hidden until an item's visibility is changed.
		smsHolder.toggle.setVisibility(listItem.visibility);		
	}
}
