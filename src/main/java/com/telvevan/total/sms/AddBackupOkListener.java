/*
 * OK handler for an AddToBackUpList dialog. It opens TabSmsBackup with extra index 1, clears the
 * activities above it in the back stack, then finishes this activity.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;
import android.content.Intent;

final class AddBackupOkListener  implements DialogInterface.OnClickListener
{
	final AddToBackUpList owner;

	AddBackupOkListener(final AddToBackUpList addToBackUpList)
	{
		owner = addToBackUpList;
	}
	
	public final  void onClick(final DialogInterface dialog, final int which)
	{
		final Intent intent = new Intent(owner, TabSmsBackup.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("index", 1);
		owner.startActivity(intent);
		owner.finish();
	}
}
