package com.telvevan.total;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Installs apps into Robolectric's package manager, each with an APK file of its own size, and
 * waits for the screens' worker threads.
 */
public final class InstalledApps {
	private InstalledApps() {
	}

	/** Installs a user app (or a system one); launcher gives it a MAIN/LAUNCHER activity. */
	public static File install(String pkg, String label, boolean system, boolean launcher,
			String... permissions) throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		File apk = new File(context.getCacheDir(), pkg + ".apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write(new byte[1000 + pkg.length()]);
		}
		ApplicationInfo app = new ApplicationInfo();
		app.packageName = pkg;
		app.nonLocalizedLabel = label;
		app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		app.sourceDir = app.publicSourceDir = apk.getPath();
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = app;
		info.requestedPermissions = permissions.length == 0 ? null : permissions;
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		pm.installPackage(info);
		pm.setApplicationIcon(pkg, new BitmapDrawable(context.getResources(),
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		if (launcher) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main).applicationInfo = app;
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
		return apk;
	}

	/** Runs the main looper until the condition holds (worker threads post their results). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}

	/** The next activity the screen started, null if none. */
	public static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
