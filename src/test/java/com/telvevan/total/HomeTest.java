/*
 * Checks the home screen NxMobSecActivity of an unregistered device. It covers the status text and
 * head button, the licence dialog it requests, the services it starts, and which icons and menu
 * items open screens. It also checks how old an update may be and still count as current. App data
 * is reset before each test, and the home screen's delayed work is ended after it, so nothing
 * posts into the next test.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.total.contactbackup.MyServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() {
		AppData.reset();
	}

	@After
	public void tearDown() throws Exception {
		// No controllers to pause; this only ends any DelayThread the home screen left running and
		// handles what it posts.
		InstalledApps.endBackgroundWork(List.of());
	}

	private static String className(Intent intent) {
		return intent.getComponent().getClassName();
	}

	/** The home screen once its registration check ran. */
	private static NxMobSecActivity home() throws Exception {
		// setupActivity runs create, start and resume. The registration check's result arrives
		// through the main looper, so the test waits until statusCode becomes 0.
		NxMobSecActivity home = Robolectric.setupActivity(NxMobSecActivity.class);
		InstalledApps.waitFor(() -> home.statusCode == 0);
		return home;
	}

	@Test
	public void startShowsTheStatusAndTheRegisterButtonAndStartsTheServices() throws Exception {
		NxMobSecActivity home = home();
		// Status 0 shows the register prompt and a visible Register Now head button.
		assertEquals("Please register your device.", ((TextView) home.findViewById(R.id.textViewPhoneStatus)).getText().toString());
		Button head = (Button) home.findViewById(R.id.btnHead);
		assertEquals(View.VISIBLE, head.getVisibility());
		assertEquals("Register Now", head.getText().toString());

		ShadowActivity shadow = shadowOf(home);
		// The licence dialog is requested first, for a result.
		assertEquals(CLicense.class.getName(), className(shadow.getNextStartedActivityForResult().intent));
		List<String> services = new ArrayList<>();
		for (Intent i; (i = shadow.getNextStartedService()) != null; )
			services.add(className(i));
		// Exactly these three services start, in this order.
		assertEquals(List.of(CSimChangeSrv.class.getName(), CNxFileMonSrv.class.getName(), MyServices.class.getName()), services);

		head.performClick();
		assertEquals(CRegister.class.getName(), className(shadow.getNextStartedActivityForResult().intent));
	}

	@Test
	public void licenceNotAcceptedClosesTheApp() throws Exception {
		// Built directly rather than through home(), so there is no wait for the registration
		// check.
		ActivityController<NxMobSecActivity> controller = Robolectric.buildActivity(NxMobSecActivity.class).setup();
		ShadowActivity shadow = shadowOf(controller.get());
		Intent licence = shadow.getNextStartedActivityForResult().intent;
		CLicense dlg = Robolectric.buildActivity(CLicense.class, licence).setup().get();
		// Accepting in the dialog and then delivering a cancelled result still leaves the home
		// screen open.
		dlg.findViewById(R.id.btnAccept).performClick();
		shadow.receiveResult(licence, Activity.RESULT_CANCELED, null);
		assertFalse(controller.get().isFinishing());

		// Once the licence is accepted, a new home screen asks for no licence dialog.
		controller = Robolectric.buildActivity(NxMobSecActivity.class).setup();
		assertEquals(null, shadowOf(controller.get()).getNextStartedActivityForResult());
		// With the License setting cleared to 0, the same cancelled result finishes the home
		// screen.
		controller.get().getSharedPreferences("GlobalSettingsConf", 0).edit().putInt("License", 0).commit();
		shadowOf(controller.get()).receiveResult(licence, Activity.RESULT_CANCELED, null);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void gatedIconsAskForRegistrationAndTheRestOpenTheirScreens() throws Exception {
		NxMobSecActivity home = home();
		ShadowActivity shadow = shadowOf(home);
		shadow.clearNextStartedActivities();
		// While unregistered, every one of these icons shows the registration toast and starts
		// nothing. ShadowToast.reset() makes each check see only its own toast.
		int[] gated = { R.id.imgvAntiTheft, R.id.imgvUpdate, R.id.imgvVirusScan, R.id.imgvBlocked, R.id.imgvContactBak,
				R.id.imgvFolderLock, R.id.imgvAppAudit, R.id.imgvSMS, R.id.imgvAppBackup, R.id.imgvWifiSrv };
		for (int id : gated) {
			ShadowToast.reset();
			home.findViewById(id).performClick();
			assertEquals("Please register to access this feature", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, shadow.getNextStartedActivity());
		// Settings and the task manager stay open to unregistered users.
		home.findViewById(R.id.imgvSettings).performClick();
		assertEquals(CSettingsDlg.class.getName(), className(shadow.getNextStartedActivity()));
		home.findViewById(R.id.imgvTaskmanager).performClick();
		assertEquals(TaskManagerTab.class.getName(), className(shadow.getNextStartedActivity()));

		// Report and About in the options menu open their screens.
		shadow.clickMenuItem(R.id.Report);
		assertEquals(CReportDlg.class.getName(), className(shadow.getNextStartedActivity()));
		shadow.clickMenuItem(R.id.About);
		assertEquals(CAboutUs.class.getName(), className(shadow.getNextStartedActivity()));
	}

	@Test
	public void headButtonOpensRegistrationForEachNotRegisteredStatus() throws Exception {
		NxMobSecActivity home = home();
		shadowOf(home).clearNextStartedActivities();
		// Codes 3 and 4 send the head button to CRegister; code 7 starts nothing.
		for (int code : new int[] { 3, 4, 7 }) {
			home.statusCode = code;
			home.headButton.performClick();
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(code == 7 ? null : CRegister.class.getName(), next == null ? null : className(next));
		}
	}

	private static boolean currentWith(Method rule, Calendar date) throws Exception {
		// Writes the update date into the config file and calls the rule by reflection as a static
		// method with no arguments.
		ConfigFile cfg = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		cfg.load();
		// Day-month-year without zero padding; Calendar months start at 0, hence the +1.
		cfg.setValue("DATE", date.get(Calendar.DAY_OF_MONTH) + "-" + (date.get(Calendar.MONTH) + 1) + "-" + date.get(Calendar.YEAR));
		cfg.save();
		return (Boolean) rule.invoke(null);
	}

	@Test
	public void updatesUpToThirtyDaysOldAreCurrent() throws Exception {
		Robolectric.setupActivity(NxMobSecActivity.class);
		// isUpdateCurrent is private, so it is looked up and made accessible.
		Method rule = NxMobSecActivity.class.getDeclaredMethod("isUpdateCurrent");
		rule.setAccessible(true);
		// Each pair is a day offset from today and the expected result, 1 meaning current. Today,
		// tomorrow and 30 days ago count as current; 31 or 400 days ago do not.
		int[][] cases = { { 0, 1 }, { 1, 1 }, { -30, 1 }, { -31, 0 }, { -400, 0 } };
		for (int[] c : cases) {
			Calendar date = Calendar.getInstance();
			date.add(Calendar.DAY_OF_MONTH, c[0]);
			assertEquals("days " + c[0], c[1] == 1, currentWith(rule, date));
		}
		// Expects last year's 31 December to be current only while today is in January, which
		// checks the rule across a year boundary.
		Calendar lastNewYearsEve = Calendar.getInstance();
		lastNewYearsEve.set(lastNewYearsEve.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
		boolean january = Calendar.getInstance().get(Calendar.MONTH) == Calendar.JANUARY;
		assertEquals(january, currentWith(rule, lastNewYearsEve));
	}
}
