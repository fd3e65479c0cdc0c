/*
 * Feeds black list rows (BlackListItem) to a list. Each row shows a name and a number, and its
 * icon acts as a remove button. A tap on the icon goes to BlackListRemoveClickListener, which
 * stores the row's item in selected and calls confirmRemove. confirmRemove shows a Yes/No dialog;
 * its Yes listener removes that number through the owning dialog and sets confirmed.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class BlackListAdapter extends HolderBaseAdapter
{
	final CConfigureBlackListDlg dialog;
	/**
	 * Set by the remove listener just before confirmRemove; the Yes listener reads it.
	 */
	BlackListItem selected;
	boolean confirmed = false;
	
	public BlackListAdapter(CConfigureBlackListDlg dialog, Context context, List objects)
	{
		super(context, R.layout.clickablelistitemview2, objects);
		this.dialog = dialog;
	}

	@Override
	protected final ViewHolder createHolder(View v)
	{
		TextView titleView = null;
		TextView summaryView = null;
		ImageView iconView = null;
		BlackListViewHolder holder = null;
		try
		{
			titleView = (TextView)v.findViewById(R.id.listitem_text);
			summaryView = (TextView)v.findViewById(R.id.listsubitem_text);
			iconView = (ImageView)v.findViewById(R.id.imageView);

			holder = new BlackListViewHolder(titleView, summaryView, iconView);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CConfigureBlackListDlg", e.getMessage());
		}

		// The listener gets this adapter and the holder, so a tap acts on the item that holder is
		// showing.
		iconView.setOnClickListener(new BlackListRemoveClickListener(this, holder));
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder holder)
	{
		BlackListViewHolder viewHolder = (BlackListViewHolder)holder;
		BlackListItem item = (BlackListItem)viewHolder.item;

		viewHolder.title.setText(item.name);
		viewHolder.summary.setText(item.number);
	}
	
	public final boolean confirmRemove(String message)
	{
        // Cleared before the dialog opens so a value from an earlier confirmation does not carry
        // over.
        confirmed = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(CConfigureBlackListDlg.appContext);
		
		// With setCancelable(false), back or an outside tap does not close the dialog; only Yes or
		// No does.
		builder.setMessage(message).setCancelable(false).setPositiveButton(
				"Yes", new BlackListConfirmListener(this)).setNegativeButton("No", new BlackListCancelListener(this));
		AlertDialog alert = builder.create();
		alert.show();
		return confirmed;
	}
}
