/*
 * Tests product registration: the form's field checks, offline activation with an activation key,
 * and internet activation that posts the form to a server which records each submission. It also
 * tests SMS activation through the scan service and the routing of a reply SMS to CRegisterPost.
 * Each test starts from empty app data and a server of its own.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static final String KEY = "0123456789ABCDEF";
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		// A new server for each test, built on port 80 with the stubs folder. tearDown stops it,
		// so the next test can take the port again.
		server = new StandInServer(80, Paths.get("stubs")).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills the four checked fields plus a fixed promoter code P7, which the internet test expects
	 * back as the decode field.
	 */
	private static CRegister form(String key, String name, String email, String mobile) {
		CRegister dlg = Robolectric.setupActivity(CRegister.class);
		type(dlg, R.id.editTextProKey, key);
		type(dlg, R.id.editTextCustName, name);
		type(dlg, R.id.editTextCustEmailID, email);
		type(dlg, R.id.editTextCustMobNo, mobile);
		type(dlg, R.id.editTextPromoterCode, "P7");
		return dlg;
	}

	private static void type(android.app.Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null both when there is no dialog and when the latest one is the ProgressDialog,
		// a subclass of AlertDialog. So waitFor keeps polling until a message dialog appears.
		return dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void formChecksEachField() {
		// Each row breaks exactly one field and ends with the expected toast: a short dashed key,
		// an empty name, an email with no @, and a three-digit mobile number.
		String[][] cases = {
			{ "12-34", "Ann Lee", "ann@x.org", "5550100200", "Please type valid Product Key, there must be typo error." },
			{ KEY, "", "ann@x.org", "5550100200", "Please enter valid customer name." },
			{ KEY, "Ann Lee", "ann.x.org", "5550100200", "Please enter valid email id." },
			{ KEY, "Ann Lee", "ann@x.org", "555", "Please enter valid mobile number" },
		};
		for (String[] c : cases) {
			CRegister dlg = form(c[0], c[1], c[2], c[3]);
			dlg.findViewById(R.id.btnNext).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
			// A refused form neither opens the next screen nor closes.
			assertTrue(shadowOf(dlg).getNextStartedActivity() == null && !dlg.isFinishing());
		}
		ConfigFile cfg = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		cfg.load();
		// None of the refused attempts wrote a product key to the config file.
		assertEquals(null, cfg.getValue("TPRODUCTKEY"));
	}

	@Test
	public void offlineActivationIsRefusedByTheLicenceCheck() {
		// The key's last character is a capital letter O. The offline screen shows
		// 0123456789abcde0, so the dashes are dropped, the O is read as zero, and the letters keep
		// their case.
		CRegister dlg = form("01-23-45-67-89-ab-cd-eO", "Ann Lee", "ann@x.org", "5550100200");
		dlg.findViewById(R.id.rdoOffline).performClick();
		dlg.findViewById(R.id.btnNext).performClick();
		COfflineAct offline = Robolectric.buildActivity(COfflineAct.class, shadowOf(dlg).getNextStartedActivity()).setup().get();
		assertEquals("0123456789abcde0", ((TextView) offline.findViewById(R.id.textViewProductKey)).getText().toString());
		String instKey = ((TextView) offline.findViewById(R.id.textViewInstallationKey)).getText().toString();
		// The installation key shown is the value DeviceDatabase returns for InstKey.
		assertEquals(instKey, DeviceDatabase.getAntiTheftNumber("InstKey", offline));

		type(offline, R.id.editTextActivationKey, "SHORTKEY");
		offline.findViewById(R.id.buttonRegisterOffline).performClick();
		assertEquals("Please enter valid Activation Key (24 characters)", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces are trimmed, which leaves the 24 characters required. The key is
		// passed on in the same smsbody text that a reply SMS carries.
		type(offline, R.id.editTextActivationKey, " ABCDEFGHIJKLMNOPQRSTUVWX ");
		offline.findViewById(R.id.buttonRegisterOffline).performClick();
		Intent post = shadowOf(offline).getNextStartedActivity();
		assertEquals("nxmobsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX", post.getStringExtra("smsbody"));

		Robolectric.buildActivity(CRegisterPost.class, post).setup();
		assertEquals("Invalid Activation Key", alert());
		assertEquals(0, offline.getSharedPreferences("GlobalSettingsConf", 0).getInt("NxReg", 0));
	}

	@Test
	public void internetActivationSubmitsTheFormAndShowsTheServersRefusal() throws Exception {
		CRegister dlg = form(KEY, "Ann Lee", "ann@x.org", "5550100200");
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) dlg.getSystemService(Context.TELEPHONY_SERVICE));
		// Operator 310260 splits into 310 and 260. With LAC 3456 and CID 9012, the form sends cc
		// as 310:260:9012:3456, with the CID before the LAC.
		phone.setNetworkOperator("310260");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(3456, 9012);
		phone.setCellLocation(cell);
		dlg.findViewById(R.id.btnNext).performClick();
		InstalledApps.waitFor(() -> alert() != null);

		assertEquals("Activation refused: the product key " + KEY + " is not valid.", alert());
		// The server recorded three submissions, and the first carries the form's fields under the
		// names read here.
		assertEquals(3, server.submissions.size());
		Map<String, String> sent = server.submissions.get(0);
		assertEquals(KEY + "|Ann Lee|ann@x.org|5550100200|P7", String.join("|", sent.get("pkey"), sent.get("cuname"),
				sent.get("cuemail"), sent.get("cuno"), sent.get("decode")));
		assertEquals("310:260:9012:3456", sent.get("cc"));
	}

	@Test
	public void smsActivationSendsTheRequestThroughTheScanService() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("89014103211118510720");
		CRegister dlg = form(KEY, "Ann Lee", "ann@x.org", "5550100200");
		dlg.findViewById(R.id.rdoSMS).performClick();
		dlg.findViewById(R.id.btnNext).performClick();
		Intent request = shadowOf(dlg).getNextStartedService();
		// The activation number and message reach the scan service as extras. The message starts
		// with the product key followed by an #IK= part.
		assertEquals("+15555550100", request.getStringExtra("sendactnum"));
		assertTrue(request.getStringExtra("sendactmsg").startsWith("TelvevanTotalSecurity: PK=" + KEY + "#IK="));
		assertTrue(dlg.sendingDialog.isShowing());
		// Pressing OK on the sending dialog closes the registration screen.
		dlg.sendingDialog.findViewById(R.id.btnOk).performClick();
		assertTrue(dlg.isFinishing());
	}

	@Test
	public void activationReplySmsIsHandedToTheActivationScreen() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		byte[] pdu = SmsPdu.pdu("+15555550100", "nxmobsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX");
		// The PDU goes in a pdus array, the way received SMS are delivered. Idling the main looper
		// then runs the receiver.
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu });
		app.sendBroadcast(sms);
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		Intent post = shadowOf(app).getNextStartedActivity();
		assertEquals(CRegisterPost.class.getName(), post.getComponent().getClassName());
		assertEquals("nxmobsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX", post.getStringExtra("smsbody"));

		// A body with the nxtotalsecactivation prefix is also passed on whole as smsbody.
		pdu = SmsPdu.pdu("+15555550100", "nxtotalsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX");
		app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] { pdu }));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("nxtotalsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX", shadowOf(app).getNextStartedActivity().getStringExtra("smsbody"));
	}
}
