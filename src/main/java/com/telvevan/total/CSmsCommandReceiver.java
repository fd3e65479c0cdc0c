/*
 * Parses each received text as "<command> <code>", runs the command only when the code matches the
 * anti-theft password, and ignores any other text. A lock starts CLockedUIPre, while an unlock
 * writes lckpse 5 and lckon 0, then closes the shown alarm screen and PIN pad through their static
 * current fields. Locate answers the sender with the last known GPS or network position, and wipe
 * runs only while DeviceAdminReceiverNx is an active administrator.
 */
package com.telvevan.total;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.total.policy.DeviceAdminReceiverNx;

/**
 * Runs the remote commands texted to the phone: "nxlock CODE", "nxunlock CODE", "nxlocate CODE"
 * (answered with the last known location) and "nxwipe CODE" (only while the device administrator
 * is active). Like the command test screen, it reads the text in lower case. A text with another
 * code does nothing.
 */
public class CSmsCommandReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A broadcast without PDUs is ignored.
		if (bundle == null || bundle.get("pdus") == null)
			return;
		for (Object pdu : (Object[]) bundle.get("pdus")) {
			SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdu);
			// Each message has its own try, so a failing one does not stop the rest.
			try {
				runCommand(context, msg.getOriginatingAddress(), msg.getMessageBody());
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.v("CSmsCommandReceiver", "" + ex.getMessage());
			}
		}
	}

	private void runCommand(Context context, String sender, String body) {
		// Example: "  NXLOCK Abc1 " becomes "nxlock abc1"; space is 6, the command is "nxlock" and
		// "abc1" is compared with the stored code in lower case.
		String text = body.trim().toLowerCase();
		int space = text.indexOf(' ');
		// A text with no space or not starting with "nx" is not a command.
		if (space < 0 || !text.startsWith("nx"))
			return;
		String command = text.substring(0, space);
		String code = DeviceDatabase.getAntiTheftPassword(context);
		// With no stored code, no command ever runs.
		if (code == null || code.length() == 0 || !text.substring(space + 1).trim().equals(code.toLowerCase()))
			return;
		Log.v("CSmsCommandReceiver", command);

		if (command.equals("nxlock")) {
			// a lock lifted on the PIN pad ("lckpse" 5) leaves its alarm screen open: lock again
			if (CLockedUIPre.current == null || PreferenceManager.getDefaultSharedPreferences(context).getLong("lckpse", 0) == 5) {
				Intent lock = new Intent(context, CLockedUIPre.class);
				lock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lock.putExtra("statusmsg", "Device locked by a remote command");
				context.startActivity(lock);
			}
		} else if (command.equals("nxunlock")) {
			// lckon "0" keeps CSimChangeSrv.onCreate from bringing the lock back when the app
			// starts again.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lckpse", 5).commit();
			ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
			cfg.load();
			cfg.setValue("lckon", "0");
			cfg.save();
			if (CLockedUIPre.current != null)
				CLockedUIPre.current.finish();
			if (CLockedUI.current != null)
				CLockedUI.current.unlock();
		} else if (command.equals("nxlocate")) {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// GPS is tried first, then the network fix; both can be null, and then the "not known"
			// reply is sent.
			Location loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (loc == null)
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			String reply = "Location of the device is not known";
			if (loc != null)
				reply = "Device location: " + loc.getLatitude() + "," + loc.getLongitude();
			// The reply goes to the number that sent the command.
			SmsManager.getDefault().sendTextMessage(sender, null, reply, null, null);
		} else if (command.equals("nxwipe")) {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			if (dpm.isAdminActive(new ComponentName(context, DeviceAdminReceiverNx.class)))
				dpm.wipeData(0);
		}
	}
}
