package com.telvevan.total.sms;

import static com.telvevan.total.InstalledApps.timerCancelled;
import static com.telvevan.total.InstalledApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.lang.reflect.Field;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UploadTest extends SmsTestBase {
	private GreenMail server;
	private MySMSBackupServices service;

	@Before
	public void setUp() {
		server = SettingTest.startGmail();
		server.setUser("bob@gmail.com", "bob@gmail.com", "hunter2");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// the service's minute timer would outlive the test
		Field timer = MySMSBackupServices.class.getDeclaredField("timer");
		timer.setAccessible(true);
		((Timer) timer.get(service)).cancel();
	}

	private static void wifi(boolean connected) {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setWifiEnabled(connected);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
						: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	private static void addBackupRow(SmsStore store, String address, String body, int type) {
		store.db.execSQL("insert into tbl_sms_backup (body, date, address, type, read, IsBackUpOnGmail) values (?, '1700000000000', ?, ?, 1, 0)",
				new Object[] {body, address, type});
	}

	private MailFolder label(String user) {
		return server.getManagers().getImapHostManager().getFolder(server.getUserManager().getUser(user), "TelvevanSMSBackUp");
	}

	@Test
	public void waitingMessagesAreAppendedOnceToTheAccountsLabel() throws Exception {
		Setting setting = SettingTest.openTab(0, "Setting", Setting.class);
		assertEquals("Setting saved succesfully", SettingTest.save(setting, "alice@gmail.com", "secret"));
		SmsStore store = setting.dbHelper;
		addBackupRow(store, "5550001111", "see you at 8", 1);
		addBackupRow(store, "+1 555-000-2222", "on my way", 2);
		wifi(true);

		// started as the Application (MyClass) starts it
		Intent start = new Intent("com.telvevan.total.sms.MySMSBackupServices").setPackage(app.getPackageName());
		service = Robolectric.buildService(MySMSBackupServices.class, start).create().startCommand(0, 1).get();
		waitFor(() -> label("alice@gmail.com").getMessageCount() == 2
				&& store.db.rawQuery("select * from tbl_sms_backup where IsBackUpOnGmail=0", null).getCount() == 0);
		MimeMessage received = label("alice@gmail.com").getMessages().get(0).getMimeMessage();
		assertEquals("5550001111 <5550001111@sms.invalid>", received.getFrom()[0].toString());
		assertEquals("alice@gmail.com", received.getAllRecipients()[0].toString());
		assertEquals("SMS with 5550001111", received.getSubject());
		assertEquals(1700000000000L, received.getSentDate().getTime());
		assertEquals("see you at 8\r\n", received.getContent());
		assertTrue(label("alice@gmail.com").getMessages().get(0).getFlags().contains(jakarta.mail.Flags.Flag.SEEN));
		MimeMessage sent = label("alice@gmail.com").getMessages().get(1).getMimeMessage();
		assertEquals("alice@gmail.com", sent.getFrom()[0].toString());
		assertEquals("+15550002222@sms.invalid", ((InternetAddress) sent.getAllRecipients()[0]).getAddress());

		// Wi-Fi only (the default) waits for Wi-Fi; without that setting any network will do
		addBackupRow(store, "5550001111", "late", 1);
		wifi(false);
		new SmsBackupTask(service).run();
		assertEquals(2, label("alice@gmail.com").getMessageCount());
		store.setWifiSetting(Flags.DISABLED);
		new SmsBackupTask(service).run();
		assertEquals(3, label("alice@gmail.com").getMessageCount());

		// another account gets what came after it, nothing twice
		assertEquals("Setting saved succesfully", SettingTest.save(setting, "bob@gmail.com", "hunter2"));
		addBackupRow(store, "5550003333", "for bob", 1);
		new SmsBackupTask(service).run();
		new SmsBackupTask(service).run();
		assertEquals(3, label("alice@gmail.com").getMessageCount());
		assertEquals(1, label("bob@gmail.com").getMessageCount());
		assertEquals("bob@gmail.com", label("bob@gmail.com").getMessages().get(0).getMimeMessage().getAllRecipients()[0].toString());

		// stopping the service ends its minute timer
		service.onDestroy();
		assertTrue(timerCancelled(service));
	}
}
