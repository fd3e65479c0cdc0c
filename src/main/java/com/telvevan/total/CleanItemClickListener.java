/*
 * Item-click listener built with a CCleanDlg, which it keeps as its dialog field.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class CleanItemClickListener implements
		AdapterView.OnItemClickListener {
	final CCleanDlg dialog;

	CleanItemClickListener(final CCleanDlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
	}
}
