/*
 * Tests the folder lock feature on a fake external storage: password set-up and entry, the hub
 * screen, browsing, hiding items by moving an XOR-encoded copy into the hidden directory, and
 * restoring them. setUp roots the external storage at the parent of
 * FolderLockConfig.HIDDEN_DIRECTORY, wipes it, and clears the static operationRunning counters the
 * browsers keep between tests. Hiding goes through browseRoot, tick and the Lock button. Results
 * are checked in the files, in the tblHideLog table of LockDatabase and in the properties file at
 * FolderLockConfig.CONFIG_FILE; restoring goes through BrowserActivityUnhide the same way.
 */
package com.telvevan.total.folderlock;

import static com.telvevan.total.InstalledApps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevan.total.AppData;
import com.telvevan.total.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class FolderLockTest {
	/**
	 * ext is the storage root every test writes under; hidden is the directory inside ext that
	 * hidden items move to.
	 */
	private File ext;
	private File hidden;

	@Before
	public void setUp() {
		AppData.reset();
		// FolderLockConfig fixes its folder once per JVM: the external storage follows it
		hidden = new File(FolderLockConfig.HIDDEN_DIRECTORY);
		ext = hidden.getParentFile();
		// Deleting the whole root also removes hidden copies and the config file from earlier
		// tests, since the hidden directory lies under it.
		StorageUtils.deleteRecursively(ext);
		ext.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(ext.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These counters are static and survive between tests; hide() waits for BrowserActivity's
		// counter to reach 0.
		BrowserActivity.operationRunning = 0;
		BrowserActivityUnhide.operationRunning = 0;
	}

	/**
	 * The path is relative to ext, missing parent folders are created, and the text is written as
	 * UTF-8.
	 */
	private File write(String path, String text) throws Exception {
		File f = new File(ext, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/**
	 * A ListView creates its child rows only during layout, so the list is measured and laid out
	 * at 480 by 1600 pixels first. Only rows that fit in that height are returned, which is enough
	 * for the few files these tests create.
	 */
	private static List<String> rows(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name)).getText().toString());
		return names;
	}

	private static void tick(Activity activity, String name) {
		// rows() lays the list out again, so the index it returns matches getChildAt on the same
		// list below.
		int row = rows(activity).indexOf(name);
		if (row < 0)
			fail("no row " + name);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		list.getChildAt(row).findViewById(R.id.cb).performClick();
	}

	private BrowserActivity browseRoot() {
		// Both extras point at the storage root, the same values BrowserRoot sends when the root
		// entry is picked.
		Intent intent = new Intent().putExtra("mCurrentDir", ext.getPath()).putExtra("RootPath", ext.getPath());
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
	}

	private void hide(String... names) throws Exception {
		BrowserActivity browser = browseRoot();
		for (String name : names)
			tick(browser, name);
		browser.findViewById(R.id.btn_Lock).performClick();
		// The Lock button hides in the background, and the static counter returning to 0 is the
		// signal that the work has finished.
		waitFor(() -> BrowserActivity.operationRunning == 0);
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * The file is read anew on every call, so the asserts see what the app wrote last.
	 */
	private static Properties config() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(FolderLockConfig.CONFIG_FILE);
		p.load(in);
		in.close();
		return p;
	}

	/**
	 * Builds a new FolderLockSignup each time and fills the confirm field even when it is hidden,
	 * so passing "" for confirm stands for typing an existing password.
	 */
	private FolderLockSignup signup(String password, String confirm) {
		FolderLockSignup screen = Robolectric.buildActivity(FolderLockSignup.class).setup().get();
		((EditText) screen.findViewById(R.id.edt_fl_password)).setText(password);
		((EditText) screen.findViewById(R.id.edt_fl_confirm)).setText(confirm);
		screen.findViewById(R.id.btn_fl_ok).performClick();
		return screen;
	}

	@Test
	public void passwordIsSetTwiceTypedThenAskedFor() throws Exception {
		// The two entries differ only in the case of one letter, and the test expects them to
		// count as a mismatch.
		FolderLockSignup screen = signup("secret", "secreT");
		assertEquals("Password does not match", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen = signup("secret", "secret");
		assertEquals(FolderLockMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// kept in the app's private preferences, not in the config file other apps can read
		assertNull(config().getProperty("password"));

		// Once a password exists, the confirm field is gone and the screen only checks the entry.
		screen = signup("wrong", "");
		assertEquals(View.GONE, screen.findViewById(R.id.edt_fl_confirm).getVisibility());
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		screen = signup("secret", "");
		assertEquals(FolderLockMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPasswordKeptInTheConfigFileIsStillAskedForAndMovesOutOfIt() throws Exception {
		// The config file starts out holding a password and flag1. The test expects the password
		// to be accepted, then removed from the file, with the other keys kept.
		write(hidden.getName() + "/config.nxfl", "password=old\nflag1=1\n");
		FolderLockSignup screen = signup("old", "");
		assertEquals(View.GONE, screen.findViewById(R.id.edt_fl_confirm).getVisibility());
		assertEquals(FolderLockMainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertNull(config().getProperty("password"));
		assertEquals("1", config().getProperty("flag1"));
		// After the move the password still counts as set, so typing "new" twice is refused.
		assertNull(shadowOf(signup("new", "new")).getNextStartedActivity());
	}

	@Test
	public void hubOpensHideAndUnhide() {
		FolderLockMainActivity hub = Robolectric.buildActivity(FolderLockMainActivity.class).setup().get();
		hub.findViewById(R.id.btn_fl_hide).performClick();
		// The hide button opens the root picker, and the unhide button opens the list of hidden
		// items.
		assertEquals(BrowserRoot.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.btn_fl_unhide).performClick();
		assertEquals(BrowserActivityUnhide.class.getName(),
				shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rootIsPickedAndBrowsed() throws Exception {
		write("Pictures/photo.jpg", "jpg");
		write("notes.txt", "n");
		// .nomedia and the empty Android folder are created so the test can show the listing
		// leaves them out: only Pictures and notes.txt appear.
		write(".nomedia", "");
		new File(ext, "Android").mkdirs();

		BrowserRoot roots = Robolectric.buildActivity(BrowserRoot.class).setup().get();
		// The root picker lists the storage root first, by its folder name.
		assertEquals(ext.getName(), rows(roots).get(0));
		shadowOf(roots.getListView()).performItemClick(0);
		Intent next = shadowOf(roots).getNextStartedActivity();
		assertEquals(ext.getPath(), next.getStringExtra("mCurrentDir"));
		assertEquals(ext.getPath(), next.getStringExtra("RootPath"));

		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
		assertEquals(new HashSet<String>(List.of("Pictures", "notes.txt")), new HashSet<String>(rows(browser)));
		// Clicking a folder row reloads the same activity's list with that folder's contents.
		shadowOf(browser.getListView()).performItemClick(rows(browser).indexOf("Pictures"));
		assertEquals(List.of("photo.jpg"), rows(browser));
		shadowOf(browser.getListView()).performItemClick(0);
		Intent chooser = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", view.getType());
		assertEquals(new File(ext, "Pictures/photo.jpg").getPath(), view.getData().getPath());

		browser.findViewById(R.id.btn_selectAll).performClick();
		assertTrue(((FileItem) browser.items.get(0)).selected);
		// Select All toggles, so a second press clears the selection again.
		browser.findViewById(R.id.btn_selectAll).performClick();
		assertFalse(((FileItem) browser.items.get(0)).selected);
	}

	@Test
	public void selectedItemsAreHiddenAndRecorded() throws Exception {
		File notes = write("notes.txt", "hello notes");
		write("Docs/a.txt", "aaa");
		write("Docs/sub/b.txt", "bbb");
		write("keep.txt", "stay");

		// Hides one file and one folder tree, leaving keep.txt where it is.
		hide("notes.txt", "Docs");

		assertFalse(notes.exists());
		assertFalse(new File(ext, "Docs").exists());
		assertEquals("stay", read(new File(ext, "keep.txt")));
		byte[] copy = Files.readAllBytes(new File(hidden, "notes.txt").toPath());
		// The hidden copy must not equal the plain text, and xorTransform in decrypt mode over all
		// its bytes must give it back; files in subfolders are encoded the same way.
		assertFalse("hello notes".equals(new String(copy, "UTF-8")));
		assertEquals("hello notes", new String(StorageUtils.xorTransform(copy, copy.length,
				FolderLockConfig.XOR_MODE_DECRYPT), "UTF-8"));
		byte[] b = Files.readAllBytes(new File(hidden, "Docs/sub/b.txt").toPath());
		assertEquals("bbb", new String(StorageUtils.xorTransform(b, b.length, FolderLockConfig.XOR_MODE_DECRYPT), "UTF-8"));

		LockDatabase db = new LockDatabase(org.robolectric.RuntimeEnvironment.getApplication());
		// Ordering by priv_Path puts Docs before notes.txt, which matches the loop. In each row,
		// path is the location inside hidden, priv_Path is the original location and flag is 1;
		// the config file repeats the flag and the old path under keys built from the row's _id.
		Cursor c = db.database.rawQuery("select _id, path, priv_Path, flag from tblHideLog order by priv_Path", null);
		assertEquals(2, c.getCount());
		Properties config = config();
		for (String name : new String[] { "Docs", "notes.txt" }) {
			c.moveToNext();
			assertEquals(new File(hidden, name).getPath(), c.getString(1));
			assertEquals(new File(ext, name).getPath(), c.getString(2));
			assertEquals(1, c.getInt(3));
			assertEquals("1", config.getProperty("flag" + c.getInt(0)));
			assertEquals(new File(ext, name).getPath(), config.getProperty("old_path" + c.getInt(0)));
		}
		c.close();
		db.close();
	}

	@Test
	public void noSelectionAndNameClashAreRefused() throws Exception {
		write("notes.txt", "first");
		BrowserActivity browser = browseRoot();
		browser.findViewById(R.id.btn_Lock).performClick();
		assertEquals("Please Select at least one", ShadowToast.getTextOfLatestToast());
		// Pressing Lock with nothing ticked is refused and starts no operation.
		assertEquals(0, BrowserActivity.operationRunning);

		hide("notes.txt");
		File again = write("notes.txt", "second");
		// A second notes.txt cannot be hidden over the first copy, so the test expects it to be
		// skipped with an alert and left in place.
		hide("notes.txt");
		assertEquals("notes.txt is Skipped due to destination file already exist. (Please rename source folder/file and try again)",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals("second", read(again));
	}

	@Test
	public void hiddenItemsAreRestored() throws Exception {
		write("notes.txt", "hello notes");
		write("Docs/sub/b.txt", "bbb");
		hide("notes.txt", "Docs");

		BrowserActivityUnhide unhide = Robolectric.buildActivity(BrowserActivityUnhide.class).setup().get();
		// The unhide screen lists the hidden items by name from its records.
		assertEquals(new HashSet<String>(List.of("Docs", "notes.txt")), new HashSet<String>(rows(unhide)));
		unhide.findViewById(R.id.btn_selectAll).performClick();
		unhide.findViewById(R.id.btn_Lock).performClick();
		// Restoring runs in the background behind progressDialog, and the dialog closing marks the
		// end of the work.
		waitFor(() -> !unhide.progressDialog.isShowing());

		assertEquals("Successfully Unlock", ShadowToast.getTextOfLatestToast());
		assertEquals("hello notes", read(new File(ext, "notes.txt")));
		assertEquals("bbb", read(new File(ext, "Docs/sub/b.txt")));
		assertFalse(new File(hidden, "notes.txt").exists());
		assertFalse(new File(hidden, "Docs").exists());
		Cursor c = unhide.dbHelper.database.rawQuery("select * from tblHideLog", null);
		assertEquals(0, c.getCount());
		c.close();
		// After restoring, tblHideLog holds no records and the config file holds no flag value
		// "1", and the empty-list text is shown.
		assertFalse(config().containsValue("1"));
		assertEquals(View.VISIBLE, unhide.findViewById(R.id.txtNoImage).getVisibility());
	}

	@Test
	public void occupiedPlaceIsRenamedAsideAndMissingCopyReported() throws Exception {
		write("a.txt", "original a");
		write("b.txt", "original b");
		hide("a.txt", "b.txt");
		// The original place of a.txt is taken by a newer file, and the hidden copy of b.txt is
		// deleted, so the restore meets both cases.
		write("a.txt", "newer a");
		new File(hidden, "b.txt").delete();

		BrowserActivityUnhide unhide = Robolectric.buildActivity(BrowserActivityUnhide.class).setup().get();
		unhide.findViewById(R.id.btn_selectAll).performClick();
		unhide.findViewById(R.id.btn_Lock).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("a.txt is already exists do you want rename previous file and continue", message(confirm));
		// Accepting restores the hidden copy to a.txt and renames the newer file to a1.txt.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// progressDialog may still be null when the wait starts, hence the null check.
		waitFor(() -> unhide.progressDialog != null && !unhide.progressDialog.isShowing());

		assertEquals("original a", read(new File(ext, "a.txt")));
		assertEquals("newer a", read(new File(ext, "a1.txt")));
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("b.txt is Not exists Do you want remove from list?", message(missing));
		// b.txt stays in the list until the user answers the question.
		assertEquals(List.of("b.txt"), rows(unhide));
		missing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click is handled through the main looper, and idling it applies the removal
		// before the table is read.
		shadowOf(Looper.getMainLooper()).idle();
		Cursor c = unhide.dbHelper.database.rawQuery("select * from tblHideLog", null);
		assertEquals(0, c.getCount());
		c.close();
		// The config file must gain no "flagnull" key, which is the key "flag" followed by a null
		// id would produce.
		assertFalse(config().containsKey("flagnull"));
	}
}
