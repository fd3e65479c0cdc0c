/*
 * Boots the app's manifest launcher activity in Robolectric and lets queued main-thread work run
 * for about a second. It then reports what a user would see: the visible view tree with ids and
 * texts, any activities or services the screen asked to start, and a PNG of the decor view. It
 * asserts nothing, so it fails only when a step throws.
 */
package com.telvevan.total;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the launcher activity named by the manifest, under
 * Robolectric. Prints its screen as text and writes it to target/start.png. Not part of the test
 * suite; run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An app with no launcher entry gets null here, and the next line throws.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Twenty rounds of a 50 ms sleep and a main-looper idle let work from other threads post
		// its results before the screen is read.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("\n== " + launcher.getName() + " (launcher of " + app.getPackageName() + ")");
		print(screen, "");
		// Each getNextStartedActivity call removes one recorded intent, so the loop drains every
		// start in order and stops at null.
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
			System.out.println("   asked to open: " + name(next));
		for (Intent next; (next = shadowOf(activity).getNextStartedService()) != null; )
			System.out.println("   asked to start service: " + name(next));

		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen written to target/start.png (" + screen.getWidth() + "x" + screen.getHeight() + ")\n");
	}

	private static String name(Intent intent) {
		// Explicit intents print their target class, implicit ones their action and extras.
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getExtras();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Only positive ids are looked up, which skips views without an id (View.NO_ID).
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Layout groups without an id are not printed, but their children still are, one level
		// deeper.
		if (!(view instanceof ViewGroup) || !id.isEmpty())
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
