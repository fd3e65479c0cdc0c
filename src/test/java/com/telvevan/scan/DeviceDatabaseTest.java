package com.telvevan.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telvevan.total.AppData;
import com.telvevan.total.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDatabaseTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		context = RuntimeEnvironment.getApplication();
	}

	private void addToBlackList(String number, String type) throws Exception {
		DatabaseHelper db = new DatabaseHelper(context);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		db.insertMonitor(number, "", type);
		db.close();
	}

	@Test
	public void blackListMatchesNumberByType() throws Exception {
		addToBlackList("5550001", "CALL");
		addToBlackList("5550002", "SMSCALL");
		assertTrue(DeviceDatabase.isBlocked(2, "5550001", context));
		assertFalse(DeviceDatabase.isBlocked(1, "5550001", context));
		assertTrue(DeviceDatabase.isBlocked(1, "5550002", context));
		assertFalse(DeviceDatabase.isBlocked(1, "5559999", context));
	}

	@Test
	public void patternEntryBlocksNumbersThatHoldIt() throws Exception {
		addToBlackList("5550001", "CALL");
		addToBlackList("777", "SMSREG");
		assertTrue(DeviceDatabase.isBlocked(1, "+1777123", context));
		// a listed number of the other type still falls back to the patterns
		assertFalse(DeviceDatabase.isBlocked(1, "5550001", context));
	}

	@Test
	public void deviceInfoIsStoredAndReadBack() {
		assertEquals("", DeviceDatabase.getAntiTheftNumber("JNI", context));
		DeviceDatabase.setDeviceInfo("JNI", "a#b#c", context);
		assertEquals("a#b#c", DeviceDatabase.getAntiTheftNumber("JNI", context));
		assertEquals("a#b#c", DeviceDatabase.getDeviceInfo("JNI", context));
		assertEquals("NA", DeviceDatabase.getDeviceInfo("NoSuchKey", context));

		assertFalse(DeviceDatabase.getDeviceFlag("BlockOnSimChange", context));
		DeviceDatabase.setDeviceFlag("BlockOnSimChange", true, context);
		assertTrue(DeviceDatabase.getDeviceFlag("BlockOnSimChange", context));
		DeviceDatabase.setSimChangeNotify(true, context);
		assertTrue(DeviceDatabase.isSimChangeNotify(context));
	}

	@Test
	public void antiTheftPasswordIsStoredAndReadBack() {
		assertEquals("", DeviceDatabase.getStoredValue(context));
		DeviceDatabase.saveAntiTheftNumber("4321", context);
		assertEquals("4321", DeviceDatabase.getStoredValue(context));
	}
}
