/*
 * Shared base of the list adapters. A subclass supplies the row layout, createHolder to find a
 * row's views once, and bindHolder to fill them. getView reuses a recycled row with the holder
 * kept in its tag, points holder.item at the item for the position, then calls bindHolder.
 */
package com.telvevan.total;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter that inflates each row once, keeps its ViewHolder as the row's tag and binds the
 * holder to the item at its position.
 */
abstract class HolderBaseAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int rowLayoutId;
	private final List<?> items;

	HolderBaseAdapter(Context context, int rowLayoutId, List<?> items) {
		this.inflater = LayoutInflater.from(context);
		this.rowLayoutId = rowLayoutId;
		this.items = items;
	}

	protected abstract ViewHolder createHolder(View row);

	protected abstract void bindHolder(ViewHolder holder);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = inflater.inflate(rowLayoutId, parent, false);
			row.setTag(createHolder(row));
		}
		ViewHolder holder = (ViewHolder) row.getTag();
		// This is set before bindHolder, so bindHolder and any listener made once in createHolder
		// see the item now shown in this row.
		holder.item = items.get(position);
		bindHolder(holder);
		return row;
	}
}
