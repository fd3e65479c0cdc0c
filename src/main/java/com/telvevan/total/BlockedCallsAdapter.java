/*
 * Builds and fills the rows of the blocked-calls list for its CBlockedCalls owner, on top of
 * HolderBaseAdapter. createHolder finds a row's two texts, icon and toggle once, then gives the
 * icon and the toggle click listeners that share that holder, so a click reaches whatever item the
 * holder shows. bindHolder copies a CallListItem into those views, choosing between the owner's
 * two bitmaps by the item's checked flag.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

final class BlockedCallsAdapter extends HolderBaseAdapter{
	final CBlockedCalls owner;
	public BlockedCallsAdapter(CBlockedCalls owner,Context context, List objects) {
		// Every row uses the same clickable list item layout, so each id looked up in createHolder
		// must exist in it.
		super(context, R.layout.clickablelistitemview, objects);
		this.owner = owner;
	}

	@Override
	protected ViewHolder createHolder(View view) {
		CallViewHolder result = null;
		ImageView icon = null;
		ToggleButton toggle = null;
		
		try
		{
			TextView listitem_text = (TextView) view.findViewById(R.id.listitem_text);		
			TextView listsubitem_text = (TextView) view.findViewById(R.id.listsubitem_text);		
			icon = (ImageView)view.findViewById(R.id.listitem_icon);
			toggle = (ToggleButton) view.findViewById(R.id.onoff);
			  
			result = new CallViewHolder(listitem_text, listsubitem_text, icon, toggle);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.v("CBlockedCalls", ex.getMessage());
			ex.getMessage();
		}
		icon.setOnClickListener(new CallToggleIconListener(this, result));
		toggle.setOnClickListener(new CallToggleStateListener(this, result));
		return result;
	}
	
	@Override
	protected void bindHolder(ViewHolder holder) {
		CallViewHolder callHolder = (CallViewHolder )holder;
		CallListItem listItem = (CallListItem)callHolder.item;

		// A checked item shows listIcon and an unchecked one listIconAlt; CallToggleIconListener
		// makes the same choice when it flips the flag, so a click and a rebind agree.
		callHolder.iconView.setImageBitmap(listItem.checked ? owner.listIcon : owner.listIconAlt);
		callHolder.nameView.setText(listItem.title);
		callHolder.subView.setText(listItem.subtitle);
		callHolder.toggle.setChecked(listItem.enabled);
		// The value is a View visibility constant, and new items start at GONE, which hides the
		// toggle.
		callHolder.toggle.setVisibility(listItem.visibility);		
	}
}
