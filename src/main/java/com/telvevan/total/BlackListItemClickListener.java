/*
 * Receives item clicks from the black list dialog's list and takes no action on them.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class BlackListItemClickListener implements AdapterView.OnItemClickListener
{
	final CConfigureBlackListDlg owner;
	
	BlackListItemClickListener(CConfigureBlackListDlg owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position,
			long id)
	{
	}
}
