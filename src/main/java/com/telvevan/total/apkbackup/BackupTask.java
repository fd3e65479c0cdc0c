/*
 * Runs on a worker thread and copies the APK of each selected AppItem into the activity's
 * backupDir as packageName.apk. The APK path comes from resolving the package's launch intent. An
 * existing backup of the same size counts as a success without being copied. Each outcome updates
 * the activity's counters and progressCount. UI updates are posted to the activity's handler, and
 * BackupFinisher is posted last.
 */
package com.telvevan.total.apkbackup;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.telvevan.total.folderlock.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

final class BackupTask
	implements Runnable
{
	final ApkBackUp owner;
	private final PackageManager packageManager;
	private final int selectedCount;

	BackupTask(ApkBackUp owner, PackageManager packageManager, int selectedCount)
	{
		this.owner = owner;
		this.packageManager = packageManager;
		this.selectedCount = selectedCount;
	}

	@Override
	public final void run()
	{
		// mkdir creates only the last directory level, so the storage root must already exist.
		if (!StorageUtils.fileExists(owner.backupDir))
		{
			File file1 = new File(owner.backupDir);
			file1.mkdir();
		}
		for (Iterator iterator = owner.items.iterator(); iterator.hasNext();)
		{

			AppItem appItem = (AppItem) iterator.next();
			String packageName = appItem.packageName;
			Log.v("ApkBackUp", "ApkBackUp in for loop");
			if (!appItem.selected)
				continue;

			File apkFile;
			try
			{

				Log.v("ApkBackUp", "ApkBackUp item selected "+appItem.label);
				// The launch intent resolves to the app's main activity, and its application info
				// gives publicSourceDir, the APK's path. A null intent or a failed lookup goes to
				// the catch, which counts a failure without advancing progressCount.
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				 intent.setAction(Intent.ACTION_MAIN);
				  intent.addCategory(Intent.CATEGORY_LAUNCHER);
				  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				  ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);

				apkFile = new File(resolveInfo.activityInfo.applicationInfo.publicSourceDir);
				Log.v(""+resolveInfo.activityInfo.applicationInfo.publicSourceDir,""+resolveInfo.activityInfo.applicationInfo.publicSourceDir);
			}
			catch (Exception e)
			{
				owner.failCount++;
				continue;
			}

			// Copy buffer of 10240 bytes; each read fills at most that many bytes.
			byte buffer[] = new byte[10240];

			File file = null;
			try
			{
				file = new File(owner.backupDir + "/" + packageName+ ".apk");


				// Already backed up with the same size
				if (file.exists() && file.length()==apkFile.length())
				{
					Log.e("ApkBackUp", "Skeeped"+packageName);
					// A skipped file advances progress and the success count just as a completed
					// copy does.
					ApkBackUp.progressCount++;
					owner.successCount++;
					owner.handler.post(new SkipProgressUpdater(this));
					continue;


				}

				FileInputStream ios = new FileInputStream(apkFile);

				FileOutputStream ous = new FileOutputStream(file);


				// Copies until read returns -1 at the end of the stream; j is the number of bytes
				// read in each pass.
				for (int j = 0; (j = ios.read(buffer)) != -1;)
					ous.write(buffer, 0, j);
				ous.flush();
				ous.close();
				ios.close();
				Log.v("ApkBackUp", "ApkBackUp :"+apkFile.getName()+"File Write successfully");

				ApkBackUp.progressCount++;
				owner.successCount++;
				owner.handler.post(new CopyProgressUpdater(this));
			}
			catch (IOException ioexception)
			{
				owner.progressDialog
						.setProgress(ApkBackUp.progressCount);
				// A failed write still advances progressCount, so later progress updates move past
				// this app.
				ApkBackUp.progressCount++;
			// getFreeSpace requires API 9, hence the version check. If the partial file is at
			// least as large as the free space left on its partition, a low-memory toast is
			// posted.
			if(Build.VERSION.SDK_INT>8 && file.length()>=file.getFreeSpace())
			        		owner.handler.post(new LowMemoryNotifier(this));

				owner.failCount++;
				Log.v("ApkBackUp", "ApkBackUp :"+ioexception.getMessage().toString());
				ioexception.printStackTrace();
			}
			catch (Exception e)
			{
				owner.failCount++;
				Log.v("ApkBackUp", "ApkBackUp :"+e.getMessage().toString());
				e.printStackTrace();
			}
		}


		// Posted once after the loop, with the selected count taken when the backup started.
		owner.handler.post(new BackupFinisher(this, selectedCount));
	}

}
