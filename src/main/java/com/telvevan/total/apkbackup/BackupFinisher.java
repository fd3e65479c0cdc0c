/*
 * Runs on the UI thread after BackupTask has gone through every item. It dismisses the progress
 * dialog, clears all selections, refreshes the list and shows a toast with the outcome.
 */
package com.telvevan.total.apkbackup;

import android.widget.Toast;

import java.util.Iterator;

final class BackupFinisher
	implements Runnable
{
	final BackupTask task;
	private final int totalCount;

	BackupFinisher(BackupTask backuptask, int totalCount)
	{
		task = backuptask;
		this.totalCount = totalCount;
	}

	@Override
	public final void run()
	{
		task.owner.progressDialog.dismiss();
		for (Iterator iterator = task.owner.items.iterator(); iterator.hasNext();)
		{
			AppItem appItem = (AppItem) iterator.next();
			appItem.selected = false;

		}

		task.owner.appAdapter.notifyDataSetChanged();
		// Every app succeeded only if successCount equals the number selected. For example, with 3
		// selected, 2 copied and 1 failed, the second toast reports 2 backed up and 1 failed.
		if (task.owner.successCount == totalCount)
			Toast.makeText(task.owner.getApplicationContext(),
					totalCount
							+ " Application Backup successfully at folder 'TelvevanApkBackup' in sdcard ",
					Toast.LENGTH_LONG).show();
		else
		Toast.makeText(
					task.owner.getApplicationContext(),
					task.owner.successCount
							+ " Application backup successfully at folder 'TelvevanApkBackup' in sdcard, "
							+ task.owner.failCount + " failed please check free space",
					Toast.LENGTH_LONG).show();
	}
}
