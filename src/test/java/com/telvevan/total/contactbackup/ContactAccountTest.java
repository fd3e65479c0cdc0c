/*
 * Drives the contact backup home screen under Robolectric. Each test builds MainTab, switches its
 * TabHost to the sign-up tab (index 0) or the login tab (index 1), starts that tab's activity by
 * hand with MainTab as its parent, then types into its fields and clicks. Results are checked
 * three ways: the accounts VendorSoapServer has recorded, rows read from the app's SQLite database
 * through ContactsTestSupport.query, and the dialogs and toasts the shadows captured. setUp has to
 * run in its order: freshApp empties and relinks the database folder before anything opens it, the
 * network is reported as Wi-Fi, and the server is listening before any click sends a request.
 */
package com.telvevan.total.contactbackup;

import static com.telvevan.total.InstalledApps.endBackgroundWork;
import static com.telvevan.total.InstalledApps.waitFor;
import static com.telvevan.total.contactbackup.ContactsTestSupport.network;
import static com.telvevan.total.contactbackup.ContactsTestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TabHost;

import com.telvevan.total.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import vendorstub.VendorSoapServer;

/** Contact backup home, sign-up and login against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class ContactAccountTest {
	/**
	 * The hash the tests expect both the server record and the local table to hold for the typed
	 * password secret1; it comes from the app's own Md5Util, so sign-up and login must send and
	 * store that same hex form.
	 */
	private static final String MD5_SECRET = Md5Util.md5Hex("secret1".getBytes());

	private Context context;
	private VendorSoapServer server;
	private MainTab tabs;
	/**
	 * Holds the controller of every activity started through tab(), so that tearDown can hand them
	 * to endBackgroundWork; an activity built any other way is not in this list.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		context = ContactsTestSupport.freshApp();
		network(context, true);
		server = VendorSoapServer.start(80);
		// setup() runs create, start and resume, so MainTab's tabs exist before any test calls
		// tab().
		tabs = Robolectric.buildActivity(MainTab.class).setup().get();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		endBackgroundWork(screens);
	}

	/** The activity that tab index of MainTab shows, started inside MainTab. */
	private <T extends Activity> T tab(int index, Class<T> type) {
		TabHost host = tabs.getTabHost();
		host.setCurrentTab(index);
		// Robolectric does not start tab content activities itself, so the shadow of the current
		// TabSpec is read to get the Intent the tab was declared with.
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(host)).getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		// Fails at once if the tab at this index launches a different activity than the caller
		// asked for; for example, tab 0 must launch SignUp.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		// The parent is set before setup() so that the child's lifecycle callbacks already see
		// MainTab through getParent(), as they would when started by the tab host.
		shadowOf(controller.get()).setParent(tabs);
		// The controller is registered before setup(), so it reaches tearDown even when setup()
		// throws.
		screens.add(controller);
		return controller.setup().get();
	}

	/**
	 * Replaces the whole text of the view with this id; the cast fails if the id names anything
	 * other than an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Starts a new SignUp tab, fills the four fields and presses the button, then returns at once;
	 * callers must wait with waitFor or nextMessage for any reply from the server.
	 */
	private SignUp signUp(String email, String password, String retyped, String mobile) {
		SignUp signUp = tab(0, SignUp.class);
		type(signUp, R.id.edit_id_main, email);
		type(signUp, R.id.edit_password, password);
		type(signUp, R.id.edit_Reptpassword, retyped);
		type(signUp, R.id.edit_mobile_no, mobile);
		signUp.findViewById(R.id.btn_sign_up).performClick();
		return signUp;
	}

	/**
	 * Same pattern as signUp for the Login tab: a new activity, two fields, one click, and no
	 * waiting.
	 */
	private Login login(String email, String password) {
		Login login = tab(1, Login.class);
		type(login, R.id.edit_login_email, email);
		type(login, R.id.edit_login_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/**
	 * Only an AlertDialog carries a message, so passing a progress dialog here fails the cast.
	 */
	private static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	/** The message of the newest alert, once the task's progress dialog is gone. */
	private static String nextMessage(int shownBefore) throws InterruptedException {
		// The count must go past shownBefore + 1 because the task adds its progress dialog before
		// the result alert. For example, with 4 dialogs shown before the click, the progress
		// dialog makes 5, and the wait lasts until a sixth dialog exists and the newest one is an
		// AlertDialog.
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shownBefore + 1
				&& ShadowDialog.getLatestDialog() instanceof AlertDialog);
		return message(ShadowDialog.getLatestDialog());
	}

	@Test
	public void signUpCreatesTheAccountThenShowsTheLoginTab() throws Exception {
		// A newly built MainTab opens on the sign-up tab.
		assertEquals(0, tabs.getTabHost().getCurrentTab());
		signUp("Ann@Example.com", "secret1", "secret1", "+919876543210");
		// The toast is the only sign that the background sign-up has finished, so the server and
		// database checks must come after it.
		waitFor(() -> "SignUp Successfully".equals(ShadowToast.getTextOfLatestToast()));

		// The e-mail was typed with capitals but is found lower-cased on both the server and the
		// phone. In the server record, index 0 holds the hash and index 3 the mobile number,
		// matching the order of AccessWebServices.signUp's arguments after the e-mail.
		assertEquals(MD5_SECRET, server.account("ann@example.com")[0]);
		assertEquals("+919876543210", server.account("ann@example.com")[3]);
		assertEquals("ann@example.com", query("select user_name from tblUserDetails"));
		assertEquals(MD5_SECRET, query("select password from tblUserDetails"));
		// A successful sign-up switches the tab host to the login tab.
		assertEquals(1, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void signUpOpensWhenThePhoneWithholdsItsDeviceId() throws Exception {
		// Denying READ_PHONE_STATE makes the device id unavailable; the test checks only that
		// SignUp neither finishes nor starts another activity.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		SignUp signUp = tab(0, SignUp.class);
		assertFalse(signUp.isFinishing());
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void signUpNamesEachMistakeAndSendsNothing() throws Exception {
		// Each row holds the e-mail, password, retyped password and mobile number, then the alert
		// expected. Each row breaks exactly one rule: "abcd" is four characters against the five
		// the message asks for, and "98765-43210" differs from the accepted 9876543210 only by its
		// hyphen.
		String[][] cases = {
				{ "ann.example.com", "secret1", "secret1", "9876543210", "Please enter valid Email Id" },
				{ "ann@example.com", "abcd", "abcd", "9876543210", "Password to Short(min 5 Char)" },
				{ "ann@example.com", "secret1", "secret2", "9876543210",
						"Both password are not matching, please check retype password" },
				{ "ann@example.com", "secret1", "secret1", "", "Please enter valid mobile number" },
				{ "ann@example.com", "secret1", "secret1", "98765-43210", "Please enter valid mobile number" } };
		for (String[] c : cases) {
			signUp(c[0], c[1], c[2], c[3]);
			// These alerts are read straight after the click with no waiting, so the test expects
			// validation to happen before any background request.
			assertEquals(c[4], message(ShadowDialog.getLatestDialog()));
		}
		// None of the rejected forms reached the server.
		assertNull(server.account("ann@example.com"));
	}

	@Test
	public void signUpReportsAnExistingAccountAndFailedConnections() throws Exception {
		// The account is created directly through the web-service client, so the sign-up made
		// through the screen meets an e-mail that already exists.
		new AccessWebServices(context).signUp("ann@example.com", MD5_SECRET, "", "", "9876543210");
		int shown = ShadowDialog.getShownDialogs().size();
		signUp("ann@example.com", "secret1", "secret1", "9876543210");
		assertEquals("Account allrady exist", nextMessage(shown));

		// The server is stopped while the network is still reported as Wi-Fi, so the request
		// cannot connect and the screen shows the communication alert with code 103.
		server.stop();
		shown = ShadowDialog.getShownDialogs().size();
		signUp("bob@example.com", "secret1", "secret1", "9876543210");
		assertEquals("Error in Comunication Error code : 103", nextMessage(shown));

		// With no active network, the newest alert is still the one with code 103. The dialog at
		// index shown + 1, the second one this click opened, is the no-connection alert.
		network(context, null);
		shown = ShadowDialog.getShownDialogs().size();
		signUp("bob@example.com", "secret1", "secret1", "9876543210");
		assertEquals("Error in Comunication Error code : 103", nextMessage(shown));
		assertEquals("Internet Connetion not available", message(ShadowDialog.getShownDialogs().get(shown + 1)));
		// None of the failed attempts stored an account row, and the home screen stays on the
		// sign-up tab.
		assertNull(query("select user_name from tblUserDetails"));
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void loginRefusesAWrongPasswordThenOpensTheBackupScreen() throws Exception {
		// The account exists only on the server, with a product key and IMEI set, so a successful
		// login has to bring all five fields to the phone.
		new AccessWebServices(context).signUp("ann@example.com", MD5_SECRET, "KEY1", "imei-1", "9876543210");
		int shown = ShadowDialog.getShownDialogs().size();
		login("ann@example.com", "secret2");
		assertEquals("Plese check email id and Password", nextMessage(shown));
		// A refused login leaves the configuration row with id 5 at "false".
		assertEquals("false", query("select map_value from tblConfiguration where configuration_id = 5"));

		// The capitalised e-mail still logs in against the lower-case account stored above.
		Login login = login("Ann@example.com", "secret1");
		// A successful login finishes Login, so waiting for that also waits for the background
		// reply.
		waitFor(login::isFinishing);
		assertEquals("true", query("select map_value from tblConfiguration where configuration_id = 5"));
		// no account was kept on this phone: the reply brought it
		assertEquals("ann@example.com|" + MD5_SECRET + "|KEY1|imei-1|9876543210", query(
				"select user_name||'|'||password||'|'||product_key||'|'||imei||'|'||mobile_no from tblUserDetails"));
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ContentProviderActivity.class.getName(), next.getComponent().getClassName());

		// once logged in, the home goes on to the backup screen
		SignUp signUp = tab(0, SignUp.class);
		assertTrue(signUp.isFinishing());
		assertEquals(ContentProviderActivity.class.getName(),
				shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginReportsFailedConnections() throws Exception {
		// These are the same two connection failures as in the sign-up test, now from the login
		// tab; here the no-connection alert is itself the newest dialog.
		server.stop();
		int shown = ShadowDialog.getShownDialogs().size();
		login("ann@example.com", "secret1");
		assertEquals("Error in Comunication Error code : 103", nextMessage(shown));

		network(context, null);
		shown = ShadowDialog.getShownDialogs().size();
		login("ann@example.com", "secret1");
		assertEquals("Internet Connetion not available", nextMessage(shown));
		// Neither failure sets the row with id 5 to "true".
		assertEquals("false", query("select map_value from tblConfiguration where configuration_id = 5"));
	}
}
