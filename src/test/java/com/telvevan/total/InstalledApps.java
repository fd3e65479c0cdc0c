/*
 * Test helpers shared by several screen tests. install() and installMailSyncPhone() set up fake
 * apps in the application's package manager and cache directory, which the screens under test then
 * list. Work that those screens hand to worker threads, timers and DelayThreads comes back through
 * the main looper. waitFor() and endBackgroundWork() idle that looper, so assertions see the
 * results and nothing spills into the next test. row(), pickFromMenu() and openTab() then read and
 * tap list rows, context menus and tabs.
 */
package com.telvevan.total;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

/**
 * Installs apps into Robolectric's package manager, each with an APK file of its own size, waits
 * for the screens' worker threads and reads and taps their list rows.
 */
public final class InstalledApps {
	private InstalledApps() {
	}

	/** Installs a user app (or a system one); launcher gives it a MAIN/LAUNCHER activity. */
	public static File install(String pkg, String label, boolean system, boolean launcher,
			String... permissions) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// Lives in the app's cache directory and is named after the package, so reinstalling a
		// package overwrites its file.
		File apk = new File(context.getCacheDir(), pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// Zero bytes, 1000 plus the package name's length: com.example.mail gives 1016 bytes
			// and com.example.phone gives 1017.
			out.write(new byte[1000 + pkg.length()]);
		}
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		// Both source paths point at the written file, so anything reading the APK's size sees its
		// length.
		app.sourceDir = app.publicSourceDir = apk.getPath();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = app;
		// An app with no permissions gets null here rather than an empty array.
		info.requestedPermissions = permissions.length == 0 ? null : permissions;
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(info);
		// Every app gets a plain 8x8 bitmap icon; installMailSyncPhone later replaces Sync's.
		pm.setApplicationIcon(pkg, new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		if (launcher) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			// The activity shares the app's ApplicationInfo, so it reports the same package, label
			// and flags.
			pm.addActivityIfNotPresent(main).applicationInfo = app;
			// MAIN plus LAUNCHER is what a launcher-intent query matches, so apps installed
			// without it have no activity to start.
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
		return apk;
	}

	/**
	 * Installs Mail (with a launcher), Sync (without, and with an adaptive icon, no bitmap) and the
	 * system app Phone; returns Mail's APK.
	 */
	public static File installMailSyncPhone() throws IOException {
		File mail = install("com.example.mail", "Mail", false, true);
		install("com.example.sync", "Sync", false, false);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.sync",
				new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), new ColorDrawable(Color.BLUE)));
		install("com.example.phone", "Phone", true, true);
		return mail;
	}

	/**
	 * Runs the main looper until the condition holds (worker threads post their results), then once
	 * more for what was posted with it; fails after 30 s.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 3000 passes of a 10 ms sleep and an idle, about 30 s. The condition is tested
		// before each sleep, so one that already holds skips the loop.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// This final idle runs messages posted together with the change that made the condition
		// true.
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** Whether a service's repeating timer is cancelled: a cancelled Timer takes no more tasks. */
	public static boolean timerCancelled(Object service) throws Exception {
		// Reads the private field named timer; a service without such a field throws
		// NoSuchFieldException.
		Field field = service.getClass().getDeclaredField("timer");
		field.setAccessible(true);
		try {
			((Timer) field.get(service)).schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException cancelled) {
			return true;
		}
	}

	/** Waits for each live thread of the kind to end. */
	public static void joinAll(Class<? extends Thread> kind) throws InterruptedException {
		// Only threads alive at this moment are joined, and join waits without a time limit.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (kind.isInstance(thread))
				thread.join();
	}

	/**
	 * Ends what a test started that would post to the main looper after it: pauses the screens
	 * (their onPause cancels their repeating timers) and interrupts and joins each home screen
	 * DelayThread (it then sends its message at once), then handles what they sent.
	 */
	public static void endBackgroundWork(List<ActivityController<?>> screens) throws InterruptedException {
		// Pausing first stops the timers, so nothing new is posted while the threads are joined.
		for (ActivityController<?> screen : screens)
			screen.pause();
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof DelayThread) {
				// Interrupting before join keeps join from waiting out the thread's whole delay.
				thread.interrupt();
				thread.join();
			}
		// Handles what the threads and timers posted before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the screen started, null if none. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Opens the tools tabs and builds the activity of the given tab from its content intent. */
	public static <T extends Activity> T openTab(String tag, Class<T> screen) {
		// Each call builds a new tab host; the tag must name an existing tab spec.
		TaskManagerTab tabs = Robolectric.buildActivity(TaskManagerTab.class).setup().get();
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		// Fails unless the tab's content intent targets the expected screen class.
		assertEquals(screen.getName(), content.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, content).setup().get();
		// Runs what the screen posted to the main looper while it was being set up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	public static View row(ListView list, int position) {
		// A ListView has no child views until laid out; populateItems creates them from the
		// adapter, so getChildAt can find the row.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	public static String rowText(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	public static boolean rowChecked(ListView list, int position) {
		return ((CheckBox) row(list, position).findViewById(R.id.cb)).isChecked();
	}

	/** Row menu: Details and Switch to on Mail (row 0); Switch to on Sync (row 1, no launcher) opens nothing. */
	public static void checkDetailsAndSwitch(Activity manager, ListView list) {
		// Row 0 must be Mail and row 1 Sync, as the menu titles checked in pickFromMenu require.
		pickFromMenu(list, 0, "Mail", "Details");
		Intent next = next(manager);
		// Details opens the system app-details settings for the package URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
		assertEquals("package:com.example.mail", next.getDataString());

		pickFromMenu(list, 0, "Mail", "Switch to");
		assertEquals("com.example.mail.Main", next(manager).getComponent().getClassName());
		pickFromMenu(list, 1, "Sync", "Switch to");
		// Sync has no launcher activity, so Switch to starts nothing.
		assertNull(next(manager));
	}

	/** Taps a row and picks the titled entry of the context menu it opens. */
	public static void pickFromMenu(ListView list, int position, String header, String title) {
		// A tap opens an AlertDialog whose title is the app label and whose list holds the
		// actions.
		shadowOf(list).performItemClick(position);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(header, shadowOf(menu).getTitle().toString());
		// Items are matched by their toString text. The first match is clicked, and the looper is
		// idled so its action runs.
		for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++)
			if (menu.getListView().getAdapter().getItem(i).toString().equals(title)) {
				shadowOf(menu).clickOnItem(i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		// Fails when no item carries the title.
		throw new AssertionError("no menu item " + title);
	}
}
