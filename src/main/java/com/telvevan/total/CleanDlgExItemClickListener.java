/*
 * Receives item clicks from the CCleanDlgEx list and takes no action; it keeps the owning dialog
 * given at construction.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class CleanDlgExItemClickListener implements AdapterView.OnItemClickListener
{
	final CCleanDlgEx owner;
	
	CleanDlgExItemClickListener(CCleanDlgEx owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v,
			int position, long id)
	{
	}
}
