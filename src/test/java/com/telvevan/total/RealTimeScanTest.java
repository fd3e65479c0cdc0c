/*
 * Drives real-time protection from an event to its record. The events are a file seen by the file
 * monitor, a package installed or removed and seen by CPackageReceiver, and an activation SMS
 * request. Robolectric only records startService, so each step takes the queued service intent and
 * runs that service itself. The test then reads notification 5 and the rows in tblRealTimeScan.
 * The steps must run in order, because each service is started by the step before it.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.FileObserver;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.telvevan.scan.RealTimeScanObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RealTimeScanTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		ScanFixture.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		InstalledApps.endBackgroundWork(List.of());
	}

	/** Runs the scan service on the next request it was sent. */
	private CRealTimeScanSrv runScanService() {
		Intent request = shadowOf(app).getNextStartedService();
		// Creates the service and delivers the request with start id 1, as for the first start of
		// a fresh service.
		return Robolectric.buildService(CRealTimeScanSrv.class, request).create().startCommand(0, 1).get();
	}

	private String notification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 5 is the notification the scan service posts and replaces, so this reads its latest
		// text.
		return shadowOf(shadowOf(nm).getNotification(5)).getContentText().toString();
	}

	/** Starts file monitoring as the home screen does and has a file written in Download scanned. */
	private File writeWatched(String name, String text) throws Exception {
		Robolectric.setupActivity(NxMobSecActivity.class);
		Intent monitor = null;
		// Drains every service the home screen started and keeps the last file-monitor request.
		// monitor stays null if no such request was queued.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(CNxFileMonSrv.class.getName()))
				monitor = i;
		File file = ScanFixture.write("/sdcard/Download/" + name, text);
		CNxFileMonSrv service = Robolectric.buildService(CNxFileMonSrv.class, monitor).create().startCommand(0, 1).get();
		// The observer that watches Download is handed CLOSE_WRITE directly, with the name
		// relative to its folder as FileObserver reports it. The path comparison needs the
		// trailing slash.
		for (RealTimeScanObserver observer : service.observers)
			if (observer.path.equals("/sdcard/Download/"))
				observer.onEvent(FileObserver.CLOSE_WRITE, name);
		// The event leaves a scan request queued, and running it performs the scan.
		runScanService();
		return file;
	}

	@Test
	public void writtenThreatIsRemovedAndReported() throws Exception {
		File clean = writeWatched("notes.txt", "shopping list");
		File infected = writeWatched("eicar.com", ScanFixture.EICAR);
		assertTrue(clean.exists());
		assertFalse(infected.exists());
		assertEquals("Threat detected and removed : EICAR-Test-File", notification());
		// A file's row has an empty pkgname. Action 1 records the removal made under the default
		// Repair setting.
		assertEquals("|/sdcard/Download/eicar.com|EICAR-Test-File|1\n",
				ScanFixture.query("select pkgname, filename, malwareName, actionTaken from tblRealTimeScan"));
	}

	/** Only Skip (2) changes the path; Repair (0, as above) and Delete (1) both remove the file. */
	@Test
	public void scanActionSkipKeepsTheThreat() throws Exception {
		// commit writes synchronously, so the value is in place before the scan reads it.
		app.getSharedPreferences("GlobalSettingsConf", 0).edit().putInt("ScanAction", 2).commit();
		File infected = writeWatched("eicar.com", ScanFixture.EICAR);
		assertTrue(infected.exists());
		assertEquals("Threat detected and skipeed : EICAR-Test-File", notification());
		assertEquals("2\n", ScanFixture.query("select actionTaken from tblRealTimeScan"));
	}

	/** Robolectric leaves the data scheme out of manifest filters, so the system's match is given. */
	@Test
	public void installedThreatPromptsRemovalAndRemovalIsRecorded() throws Exception {
		String apk = ScanFixture.write(AppData.DIR + "/app/bad.apk", ScanFixture.EICAR).getPath();
		ScanFixture.installApp("com.example.bad", apk);
		// The explicit class makes the broadcast reach CPackageReceiver. Idling the main looper
		// runs its onReceive, which queues the scan request.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.bad")).setClass(app, CPackageReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		runScanService();
		assertEquals("(1) Threat require your action", notification());
		// Action 2 marks the app as awaiting the user's choice, which is the state the prompt acts
		// on.
		assertEquals("com.example.bad|2\n", ScanFixture.query("select pkgname, actionTaken from tblRealTimeScan"));

		CRealtimeScanPrompt prompt = Robolectric.buildActivity(CRealtimeScanPrompt.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("com.example.bad", ((TextView) prompt.findViewById(R.id.textViewPackageName)).getText().toString());
		prompt.findViewById(R.id.btnRemove).performClick();
		Intent uninstall = shadowOf(prompt).getNextStartedActivityForResult().intent;
		assertEquals("package:com.example.bad", uninstall.getDataString());
		// The package is removed before the result is delivered, as happens after a real
		// uninstall.
		ScanFixture.removeApp("com.example.bad");
		shadowOf(prompt).receiveResult(uninstall, Activity.RESULT_OK, null);
		assertTrue(prompt.isFinishing());

		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.bad")).setClass(app, CPackageReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		runScanService();
		// The removal broadcast runs the service again, and it sets the row's action to 3.
		assertEquals("3\n", ScanFixture.query("select actionTaken from tblRealTimeScan"));
	}

	/**
	 * The ISms proxy answers asBinder with a new Binder so that it can be registered. It answers
	 * false to any boolean call and 0 to any other call.
	 */
	@Test
	public void activationSmsIsSentAndItsStatusShown() {
		// the phone's SMS service, which tells the preferred SIM (0)
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
				new Class<?>[] { ISms.class }, (proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == boolean.class ? (Object) false : (Object) 0));
		// These two extras ask the service to send the message text to that number.
		Intent request = new Intent(app, CRealTimeScanSrv.class).putExtra("sendactnum", "+15555550100")
				.putExtra("sendactmsg", "TelvevanTotalSecurity: PK=0123456789ABCDEF");
		Robolectric.buildService(CRealTimeScanSrv.class, request).create().startCommand(0, 1);
		ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("+15555550100", sent.getDestinationAddress());
		// The text may be split into several parts, so they are joined before comparing.
		assertEquals("TelvevanTotalSecurity: PK=0123456789ABCDEF", String.join("", sent.getParts()));

		// An ordered broadcast carries the result code the receiver reads. Here it is success for
		// SMS_SENT, which shows both a toast and the notification. RESULT_CANCELED on
		// SMS_DELIVERED then replaces the notification with the failure text.
		app.sendOrderedBroadcast(new Intent("SMS_SENT"), null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS sent to activation server successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("SMS sent to activation server successfully", notification());
		app.sendOrderedBroadcast(new Intent("SMS_DELIVERED"), null, null, null, Activity.RESULT_CANCELED, null, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS not delivered to activation server", notification());
	}
}
