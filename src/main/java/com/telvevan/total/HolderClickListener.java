/*
 * Ties a click listener to one ViewHolder; since the adapter swaps holder.item on each rebind,
 * onHolderClick sees the row's current item.
 */
package com.telvevan.total;

import android.view.View;

/**
 * A click listener that hands its row's holder on with the click.
 */
abstract class HolderClickListener implements View.OnClickListener {
	private final ViewHolder holder;

	HolderClickListener(ViewHolder holder) {
		this.holder = holder;
	}

	abstract void onHolderClick(View view, ViewHolder holder);

	@Override
	public void onClick(View view) {
		onHolderClick(view, holder);
	}
}
