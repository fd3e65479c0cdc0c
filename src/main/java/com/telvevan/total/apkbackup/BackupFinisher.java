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
		// Runs on the UI thread once the copy loop has ended.
		task.owner.progressDialog.dismiss();
		for (Iterator iterator = task.owner.items.iterator(); iterator.hasNext();)
		{
			AppItem appItem = (AppItem) iterator.next();
			// Clears all selections, so the next run starts with none selected.
			appItem.selected = false;

		}

		task.owner.appAdapter.notifyDataSetChanged();
		// Full success requires every selected app to be copied or skipped. For example, 5
		// selected with 4 succeeded shows the message with the fail count.
		if (task.owner.successCount == totalCount)
			Toast.makeText(task.owner.getApplicationContext(),
					(new StringBuilder(String.valueOf(totalCount))).append(
							" Application Backup successfully at folder 'TelvevanApkBackup' in sdcard ").toString(),
					Toast.LENGTH_LONG).show();
		else
		Toast.makeText(
					task.owner.getApplicationContext(),
					(new StringBuilder(
							String.valueOf(task.owner.successCount))).append(" Application backup successfully at folder 'TelvevanApkBackup' in sdcard, ")
							.append(task.owner.failCount).append(" failed please check free space").toString(),
					Toast.LENGTH_LONG).show();
	}
}
