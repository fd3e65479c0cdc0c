package com.telvevan.total;

import android.content.Intent;
import android.view.View;

/**
 * "Add" on the black list: opens CAddBlkDlg for the list's type.
 */
final class BlackListAddClickListener implements View.OnClickListener
{
	final CConfigureBlackListDlg owner;

	BlackListAddClickListener(CConfigureBlackListDlg owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(owner.getApplicationContext(), CAddBlkDlg.class);
		intent.putExtra("BlackListType", owner.blackListType);
		owner.startActivity(intent);
	}
}
