/*
 * Tests the APK backup screen against files on the test host. setUp mounts external storage and
 * installs Mail, Sync and Phone plus Notes, keeping the APK files to compare with the copies in
 * TelvevanApkBackup. backUp() clicks the backup button and polls for a toast, since the copy
 * finishes away from the main thread. The tests cover a single copy, the refusals before any copy,
 * and a run where one target cannot be written.
 */
package com.telvevan.total.apkbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.telvevan.total.AppData;
import com.telvevan.total.InstalledApps;
import com.telvevan.total.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ApkBackUpTest {
	/**
	 * APK of the installed Mail app, also used to seed an earlier backup.
	 */
	private File mailApk;
	private File notesApk;
	/**
	 * Folder the backups go to, under external storage.
	 */
	private File folder;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		folder = new File(Environment.getExternalStorageDirectory(), "TelvevanApkBackup");
		mailApk = InstalledApps.installMailSyncPhone();
		// Notes is the extra app whose APK the first test copies.
		notesApk = InstalledApps.install("com.example.notes", "Notes", false, true);
	}

	private static void tick(ListView list, int position) {
		InstalledApps.row(list, position).findViewById(R.id.cb).performClick();
	}

	private static String backUp(ApkBackUp backUp) throws InterruptedException {
		// Reset first, so a toast from an earlier step cannot end the wait early.
		ShadowToast.reset();
		backUp.findViewById(R.id.btn_Backup).performClick();
		InstalledApps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void copiesTheCheckedAppsApksToTheBackupFolder() throws Exception {
		ApkBackUp backUp = Robolectric.setupActivity(ApkBackUp.class);
		ListView list = backUp.listView;
		// launchable user apps only: Mail, Notes and this app itself
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is therefore this app.
		assertEquals("Mail", InstalledApps.rowText(list, 1, R.id.txt_task));
		assertEquals("Notes", InstalledApps.rowText(list, 2, R.id.txt_task));

		tick(list, 2);
		String toast = backUp(backUp);
		// The run's progress dialog: its max and progress both equal the one checked app, and it
		// is dismissed at the end.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, progress.getMax());
		assertEquals(1, progress.getProgress());
		assertFalse(progress.isShowing());
		assertEquals("1 Application Backup successfully at folder 'TelvevanApkBackup' in sdcard ", toast);
		assertArrayEquals(Files.readAllBytes(notesApk.toPath()),
				Files.readAllBytes(new File(folder, "com.example.notes.apk").toPath()));
		// Mail was not ticked, so it has no copy.
		assertFalse(new File(folder, "com.example.mail.apk").exists());
		// the selection is cleared after the run
		assertFalse(((android.widget.CheckBox) InstalledApps.row(list, 2).findViewById(R.id.cb)).isChecked());
	}

	@Test
	public void nothingCheckedOrNoMemoryCardStartsNoBackup() throws Exception {
		ApkBackUp backUp = Robolectric.setupActivity(ApkBackUp.class);
		View button = backUp.findViewById(R.id.btn_Backup);
		button.performClick();
		assertEquals("Please Select at least one", ShadowToast.getTextOfLatestToast());

		// Everything is ticked first, so the memory card check is what stops this run; the folder
		// is never created.
		backUp.findViewById(R.id.btn_selectAll).performClick();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		button.performClick();
		assertEquals("Please insert memory card", ShadowToast.getTextOfLatestToast());
		assertFalse(folder.exists());
	}

	@Test
	public void aFullCardIsReportedAndAnEqualBackupIsKept() throws Exception {
		// The folder is made before the screen opens, holding an earlier Mail copy equal to the
		// installed APK.
		folder.mkdirs();
		// Mail was backed up before; Notes goes to a device that is always full
		File oldMail = new File(folder, "com.example.mail.apk");
		Files.copy(mailApk.toPath(), oldMail.toPath());
		// A marked modification time of 1000 ms; if it is unchanged afterwards, the equal copy was
		// not rewritten.
		assertTrue(oldMail.setLastModified(1000L));
		// Writes through a link to /dev/full fail with "no space left on device", so the Notes
		// copy fails. This needs a Linux host.
		Files.createSymbolicLink(new File(folder, "com.example.notes.apk").toPath(), new File("/dev/full").toPath());

		ApkBackUp backUp = Robolectric.setupActivity(ApkBackUp.class);
		backUp.findViewById(R.id.btn_selectAll).performClick();
		// Select all ticks three apps: this app and Mail count as done, and Notes fails.
		assertEquals("2 Application backup successfully at folder 'TelvevanApkBackup' in sdcard, 1 failed please check free space",
				backUp(backUp));
		assertEquals(1000L, oldMail.lastModified());
	}
}
