/*
 * Posted by BackupTask to the activity's handler to show a long "Not enough memory" toast on the
 * UI thread.
 */
package com.telvevan.total.apkbackup;

import android.widget.Toast;

final class LowMemoryNotifier
	implements Runnable
{
	final BackupTask task;

	LowMemoryNotifier(BackupTask backuptask)
	{
		task = backuptask;
	}

	@Override
	public final void run()
	{
		Toast.makeText(task.owner.getApplicationContext(),
				"Not enough memory", Toast.LENGTH_LONG).show();
	}
}
