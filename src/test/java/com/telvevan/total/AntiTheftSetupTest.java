/*
 * Walks the anti-theft setup wizard from its first dialog through three steps, and checks the
 * command test screen. Robolectric starts no activity on its own, so each step is built from the
 * intent the previous step started for result. At the end the test hands RESULT_OK back by hand
 * from step 3 to the first dialog. setUp grants phone-state permission, needed to read the SIM
 * serial, and adds two fake contacts with ids 7 and 8, which the pick results name.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.scan.DeviceDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: the setup wizard and the command test screen. */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftSetupTest {
	private Application app;

	@Before
	public void setUp() {
		AppData.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		FakeContacts.install();
		FakeContacts.add(7, "Ann", "5551230007");
		FakeContacts.add(8, "Bob", "5551230008");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Clicks the add-buddy button, checks that it started an ACTION_PICK, and answers with the
	 * contact URI built from the id, as the contacts app would.
	 */
	private static void pick(Activity step2, String contactId) {
		step2.findViewById(R.id.btnAddBuddy).performClick();
		Intent pick = shadowOf(step2).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(step2).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId)));
	}

	@Test
	public void wizardStoresCodeBuddiesAndSimAndReportsSetupDone() {
		// Step 2 is expected to store this serial as SIM1.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8991000001");
		Activity setup = Robolectric.buildActivity(CAntiTheptSetupDlg.class).setup().get();
		setup.findViewById(R.id.btnSetupAntiTheft).performClick();
		// The intent is kept so the result can later be delivered against it.
		Intent toStep1 = shadowOf(setup).getNextStartedActivityForResult().intent;

		Activity step1 = Robolectric.buildActivity(CAntiTheptStep1Dlg.class, toStep1).setup().get();
		type(step1, R.id.editTextPass1, "4711");
		type(step1, R.id.editTextPass2, "4711");
		step1.findViewById(R.id.btnNext).performClick();
		Intent toStep2 = shadowOf(step1).getNextStartedActivityForResult().intent;
		// Step 1 passes the code on to step 2 in the pass extra.
		assertEquals("4711", toStep2.getStringExtra("pass"));

		Activity step2 = Robolectric.buildActivity(CAntiTheptStep2Dlg.class, toStep2).setup().get();
		pick(step2, "7");
		pick(step2, "8");
		Button buddy2 = (Button) step2.findViewById(R.id.btnBuddy2);
		// After two picks, the second buddy button shows the contact's name.
		assertEquals(View.VISIBLE, buddy2.getVisibility());
		assertEquals("Bob", buddy2.getText().toString());
		pick(step2, "7");
		// Picking a contact already chosen is refused by an alert and leaves the third button
		// hidden.
		assertEquals("Selected contact is already added in buddy list : Ann", alertMessage());
		assertEquals(View.GONE, step2.findViewById(R.id.btnBuddy3).getVisibility());

		// Next on step 2 stores the code, the SIM serial and both buddy numbers, then starts step
		// 3.
		step2.findViewById(R.id.btnNext).performClick();
		assertEquals("4711", DeviceDatabase.getAntiTheftPassword(app));
		assertEquals("8991000001", DeviceDatabase.getDeviceInfo("SIM1", app));
		assertTrue(DeviceDatabase.isInMobileList("5551230007", app));
		assertTrue(DeviceDatabase.isInMobileList("5551230008", app));
		Intent toStep3 = shadowOf(step2).getNextStartedActivityForResult().intent;

		Activity step3 = Robolectric.buildActivity(CAntiTheptStep3Dlg.class, toStep3).setup().get();
		// Step 3 shows the lock and wipe commands in lower case, each followed by the code.
		assertEquals("nxlock 4711", ((TextView) step3.findViewById(R.id.textViewLock)).getText().toString());
		assertEquals("nxwipe 4711", ((TextView) step3.findViewById(R.id.textViewWipe)).getText().toString());
		step3.findViewById(R.id.btnFinish).performClick();
		assertTrue(step3.isFinishing());
		// Finish records antscmp as 1 in the default shared preferences.
		assertEquals(1L, PreferenceManager.getDefaultSharedPreferences(app).getLong("antscmp", 0));

		// the OK travels back through every step to the caller, which marks the setup done
		shadowOf(step2).receiveResult(toStep3, Activity.RESULT_OK, new Intent());
		shadowOf(step1).receiveResult(toStep2, Activity.RESULT_OK, new Intent());
		shadowOf(setup).receiveResult(toStep1, Activity.RESULT_OK, new Intent());
		assertTrue(setup.isFinishing());
		// The first dialog passes RESULT_OK on to its own caller and closes.
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
	}

	@Test
	public void stepOneRefusesShortOrUnequalCodes() {
		Activity step1 = Robolectric.buildActivity(CAntiTheptStep1Dlg.class).setup().get();
		// Three characters are refused by a toast, even though both fields match.
		type(step1, R.id.editTextPass1, "123");
		type(step1, R.id.editTextPass2, "123");
		step1.findViewById(R.id.btnNext).performClick();
		assertEquals("Password should be at least 4 characters", ShadowToast.getTextOfLatestToast());

		type(step1, R.id.editTextPass1, "1234");
		type(step1, R.id.editTextPass2, "1243");
		step1.findViewById(R.id.btnNext).performClick();
		// Four unequal characters are refused by an alert instead, and neither refusal starts step
		// 2.
		assertEquals("Password mismatch", alertMessage());
		assertNull(shadowOf(step1).getNextStartedActivity());
	}

	@Test
	public void testScreenChecksTheCommandAgainstTheCode() {
		// The screen gets the code to check against only through the pass extra.
		Intent intent = new Intent(app, CAntiTheptTestDlg.class).putExtra("pass", "4711");
		Activity test = Robolectric.buildActivity(CAntiTheptTestDlg.class, intent).setup().get();
		type(test, R.id.editTextCmd, "NXLOCK 4711");
		test.findViewById(R.id.btnSend).performClick();
		// The command word matches regardless of case, so an upper-case lock command with the
		// right code succeeds.
		assertEquals("Lock command successful.", alertMessage());

		type(test, R.id.editTextCmd, "nxwipe 1111");
		test.findViewById(R.id.btnSend).performClick();
		// A command with another code is refused by a toast that echoes the typed text.
		assertEquals("Invalid command : nxwipe 1111", ShadowToast.getTextOfLatestToast());
	}
}
