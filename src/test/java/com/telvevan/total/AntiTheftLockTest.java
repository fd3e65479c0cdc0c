package com.telvevan.total;

import static com.telvevan.total.SmsPdu.pdu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.total.policy.DeviceAdminReceiverNx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 7 to 9: lock screens, SIM-change watch and auto-lock, remote commands by SMS. */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftLockTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		CLockedUI.current = null;
		CLockedUIPre.current = null;
		CScreenReceiver.wasScreenOn = true;
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		DeviceDatabase.saveAntiTheftPassword("4711", app);
		DeviceDatabase.setDeviceInfo("SIM1", "8991000001", app);
		simInPhone("8991000001");
		DatabaseHelper db = new DatabaseHelper(app);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		db.updateMonitorSlot1("Ann", "5551230007");
		db.close();
	}

	private void simInPhone(String serial) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(serial);
	}

	private static void press(android.view.View lock, int... keys) {
		for (int key : keys)
			lock.findViewById(key).performClick();
	}

	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	private String config(String key) {
		ConfigFile config = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		config.load();
		return config.getValue(key);
	}

	private void setConfig(String... pairs) {
		ConfigFile config = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		config.load();
		for (int i = 0; i < pairs.length; i += 2)
			config.setValue(pairs[i], pairs[i + 1]);
		config.save();
	}

	private Intent nextActivity() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private void receiveSms(String from, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] { pdu(from, body) });
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void demoLockSoundsTheAlarmAndKeepsThePinPadInFront() throws Exception {
		Activity settings = Robolectric.buildActivity(CAntiTheftSettings.class).setup().get();
		shadowOf(((CAntiTheftSettings) settings).getListView()).performItemClick(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnViewDemo).performClick();
		Intent demo = shadowOf(settings).getNextStartedActivity();
		assertEquals("demo", demo.getStringExtra("starttype"));

		ActivityController<CLockedUIPre> pre = Robolectric.buildActivity(CLockedUIPre.class, demo).setup();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pre.get().alarmPlayer).getState());
		assertNull(config("lckon"));
		InstalledApps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(CLockedUI.class.getName(), lock.getComponent().getClassName());
		assertEquals("Device locked by a demo command", lock.getStringExtra("statusmsg"));

		pre.get().findViewById(R.id.btnClose).performClick();
		assertTrue(pre.get().isFinishing());
		pre.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(pre.get().alarmPlayer).getState());
	}

	@Test
	public void pinPadRefusesAWrongCodeAndUnlocksWithTheRightOne() {
		simInPhone("8991000002");
		Intent intent = new Intent(app, CLockedUI.class).putExtra("statusmsg", "Device locked (Reason Sim Changed)");
		CLockedUI lock = Robolectric.buildActivity(CLockedUI.class, intent).setup().get();
		assertEquals("Device locked (Reason Sim Changed)",
				((TextView) lock.group.findViewById(R.id.textViewLockMsg)).getText().toString());
		press(lock.group, R.id.btnPin4, R.id.btnPin7, R.id.btnPin1, R.id.btnPin2, R.id.btnUnlock);
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		assertEquals("", lock.passDisplay.getText().toString());
		assertFalse(lock.isFinishing());

		press(lock.group, R.id.btnPin4, R.id.btnPin7, R.id.btnPin1, R.id.btnPin9, R.id.btnPinBack, R.id.btnPin1);
		assertEquals("****", lock.passDisplay.getText().toString());
		lock.passDisplay.performClick();
		assertTrue(lock.isFinishing());
		assertEquals(5L, PreferenceManager.getDefaultSharedPreferences(app).getLong("lckpse", 0));
		assertEquals("0", config("lckon"));
		assertEquals("8991000002", DeviceDatabase.getDeviceInfo("SIM1", app));
	}

	@Test
	public void simChangeLocksAndTextsAsTheSettingsSay() {
		// the same SIM: nothing happens
		DeviceDatabase.setDeviceFlag("BlockOnSimChange", true, app);
		DeviceDatabase.setSimChangeNotify(true, app);
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		assertNull(nextActivity());
		assertNull(lastSms());

		simInPhone("8991000002");
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		Intent lock = nextActivity();
		assertEquals(CLockedUIPre.class.getName(), lock.getComponent().getClassName());
		assertEquals("Device locked (Reason Sim Changed)", lock.getStringExtra("statusmsg"));
		assertEquals("5551230007", lastSms().getDestinationAddress());
		assertTrue(lastSms().getText().contains("8991000002"));

		// notify only
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		DeviceDatabase.setDeviceFlag("BlockOnSimChange", false, app);
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		assertNull(nextActivity());
		assertNotNull(lastSms());

		// lock only
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		DeviceDatabase.setDeviceFlag("BlockOnSimChange", true, app);
		DeviceDatabase.setSimChangeNotify(false, app);
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		assertNotNull(nextActivity());
		assertNull(lastSms());

		// no SIM stored at setup
		DeviceDatabase.setDeviceInfo("SIM1", "", app);
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		assertNull(nextActivity());
	}

	@Test
	public void watchRestoresALockThatWasOn() {
		setConfig("lckon", "1");
		Robolectric.buildService(CSimChangeSrv.class).create().destroy();
		assertEquals(CLockedUIPre.class.getName(), nextActivity().getComponent().getClassName());
	}

	@Test
	public void autoLockComesAfterTheScreenWasOffLongEnough() {
		setConfig("SHDLCK", "1", "SHDLCKINT", "5");
		ServiceController<CSimChangeSrv> watch = Robolectric.buildService(CSimChangeSrv.class,
				new Intent().putExtra("schdlckscr", "1")).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertNull(nextActivity());

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertNull(nextActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Intent lock = nextActivity();
		assertEquals(CLockedUI.class.getName(), lock.getComponent().getClassName());
		assertEquals("Device locked (Auto lock)", lock.getStringExtra("statusmsg"));
		watch.destroy();
	}

	@Test
	public void smsLockAndUnlockNeedTheCode() {
		receiveSms("5551230008", "nxlock 1174");
		assertNull(nextActivity());
		receiveSms("5551230008", "NXLOCK 4711");
		Intent lockIntent = nextActivity();
		assertEquals(CLockedUIPre.class.getName(), lockIntent.getComponent().getClassName());

		ActivityController<CLockedUIPre> pre = Robolectric.buildActivity(CLockedUIPre.class, lockIntent).setup();
		assertEquals("1", config("lckon"));
		CLockedUI lock = Robolectric.buildActivity(CLockedUI.class,
				new Intent(app, CLockedUI.class).putExtra("statusmsg", pre.get().message)).setup().get();
		receiveSms("5551230008", "nxunlock 1111");
		assertFalse(lock.isFinishing());
		receiveSms("5551230008", "nxunlock 4711");
		assertTrue(lock.isFinishing());
		assertTrue(pre.get().isFinishing());
		assertEquals("0", config("lckon"));
		pre.destroy();
	}

	@Test
	public void smsLockAfterAPinUnlockLocksAgain() {
		receiveSms("5551230008", "nxlock 4711");
		ActivityController<CLockedUIPre> pre = Robolectric.buildActivity(CLockedUIPre.class, nextActivity()).setup();
		CLockedUI lock = Robolectric.buildActivity(CLockedUI.class,
				new Intent(app, CLockedUI.class).putExtra("statusmsg", pre.get().message)).setup().get();
		press(lock.group, R.id.btnPin4, R.id.btnPin7, R.id.btnPin1, R.id.btnPin1, R.id.btnUnlock);
		assertTrue(lock.isFinishing());

		receiveSms("5551230008", "nxlock 4711");
		Intent again = nextActivity();
		assertEquals(CLockedUIPre.class.getName(), again.getComponent().getClassName());
		ActivityController<CLockedUIPre> second = Robolectric.buildActivity(CLockedUIPre.class, again).setup();
		assertTrue(pre.get().isFinishing());
		assertEquals("1", config("lckon"));
		pre.destroy();
		second.destroy();
	}

	@Test
	public void smsLocateAnswersWithTheLastKnownLocation() {
		receiveSms("5551230008", "nxlocate 4711");
		assertEquals("Location of the device is not known", lastSms().getText());

		Location where = new Location(LocationManager.GPS_PROVIDER);
		where.setLatitude(12.5);
		where.setLongitude(77.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, where);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		receiveSms("5551230008", "nxlocate 0000");
		assertNull(lastSms());
		receiveSms("5551230008", "nxlocate 4711");
		assertEquals("5551230008", lastSms().getDestinationAddress());
		assertEquals("Device location: 12.5,77.25", lastSms().getText());
	}

	@Test
	public void smsWipeNeedsTheCodeAndAnActiveAdmin() {
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		receiveSms("5551230008", "nxwipe 4711");
		assertEquals(0, shadowOf(dpm).getWipeCalledTimes());

		shadowOf(dpm).setActiveAdmin(new ComponentName(app, DeviceAdminReceiverNx.class));
		receiveSms("5551230008", "nxwipe 1174");
		assertEquals(0, shadowOf(dpm).getWipeCalledTimes());
		receiveSms("5551230008", "nxwipe 4711");
		assertEquals(1, shadowOf(dpm).getWipeCalledTimes());
	}
}
