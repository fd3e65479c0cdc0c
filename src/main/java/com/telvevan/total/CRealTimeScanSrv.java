/*
 * Background service that acts on start requests described by intent extras: scan an installed
 * package, mark a package as uninstalled, scan and delete a single file, or send a text message. A
 * scan hashes the file with HashUtils and looks the hash up in an AvlTree of ByteSequenceKey
 * entries that loadDatabase builds from a signature file. ensureDatabaseLoaded builds that tree
 * once and must succeed before any scan, because scans reuse the shared key and tree fields. Each
 * finding is written to tblRealTimeScan through DatabaseHelper, which also refreshes malcount, and
 * is reported through notifications that share one id, so each new one replaces the last.
 */
package com.telvevan.total;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.telvevan.scan.FileUtils;
import com.telvevan.scan.HashUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CRealTimeScanSrv extends Service
{
	/**
	 * Set in onCreate; used as the context for copying the signature file and for the static
	 * readSetting.
	 */
	static Context serviceContext;
	private NotificationManager mNM;
	// Unique Identification Number for the Notification.
	// We use it on Notification start, and to cancel it.
	private int NOTIFICATION = 5;
	private int SCANNING_NOTIFICATION = 66;
	/**
	 * Counts files that passed the readability checks in either scan method; it is only ever
	 * incremented.
	 */
	int scnCount;
	/**
	 * Holds the detection count last read from the database by logThreat or refreshThreatCount; it
	 * is never reset between requests.
	 */
	int malcount;
	/**
	 * Built by loadDatabase; it stays null until ensureDatabaseLoaded succeeds.
	 */
	AvlTree tree;
	/**
	 * Reused lookup key; each scan overwrites its bytes with the file's hash before it calls
	 * tree.find.
	 */
	ByteSequenceKey key;
	/**
	 * Set once the tree is built, after which this instance never reads the signature file again.
	 */
	public boolean dbload = false;

	public CRealTimeScanSrv() 
	{
		scnCount = 0;
		malcount = 0;
	}
	
	@Override public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.d("CRealTimeScanSrv", "onCreate()");
		super.onCreate();
		mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		serviceContext = this;
	}

	@Override
	public void onDestroy()
	{
		Log.d("CRealTimeScanSrv", "onDestroy()");
		super.onDestroy();
		// Cancel the persistent notification.
		mNM.cancel(NOTIFICATION);
		Toast.makeText(this, "sim_service_stopped",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onStart(Intent intent, int startid)
	{
		Log.d("CRealTimeScanSrv", "onStart()");
		super.onStart(intent, startid);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Log.d("CRealTimeScanSrv", "onStartCommand()");
		Log.d("LocalService", "Received start id " + startId + ": " + intent);
	
		// Extras are checked in a fixed order (scnpackage, clnpackage, scnfile, sendactnum) and
		// only the first one present is handled; a null intent or bundle does nothing.
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				String scnpackage = bundle.getString("scnpackage");
				if (scnpackage != null)
				{
					// perform your scan on package
					Log.v("CRealTimeScanSrv", "ScanRequest()");
	
					// A failed load returns without scanning; dbload stays false, so the next
					// request tries to load again.
					if (!ensureDatabaseLoaded())
						return START_STICKY;
					String apppath = getAppSourcePath(scnpackage);
					scanFile(apppath, scnpackage);
					// malcount is the count last read from the database, not the number found in
					// this scan, so a clean app still leads to the prompt while earlier detections
					// remain counted.
					if (malcount != 0) 
					{
						String message = "(" + malcount + ") Threat require your action";
						showCleanPrompt(message);
					} 
					else 
					{
						String label = getAppLabel(scnpackage);
						String scantext = "Scanning installed app : " + label;
						// The two notifications use consecutive ids, and showScanNotification
						// cancels each one right after posting it.
						showScanNotification(scantext, SCANNING_NOTIFICATION);
						
						String scancomplete = label + " app is clean";
						showScanNotification(scancomplete,SCANNING_NOTIFICATION + 1);
					}
				} 
				else 
				{
					String clnpackage = bundle.getString("clnpackage");
					if (clnpackage != null) 
					{
						//perform clean on package
						Log.v("CRealTimeScanSrv","CleanRequest()" + clnpackage);
						markThreatUninstalled(clnpackage);

						// The count is read again after the update so the prompt appears only if
						// detections remain.
						refreshThreatCount();
						if (malcount != 0) 
						{
							String message = "(" + malcount + ") Threat require your action";
							showCleanPrompt(message);
						}
					} 
					else 
					{
						String scnfile = bundle.getString("scnfile");
						if (scnfile != null) 
						{
							// perform your scan file
							Log.v("CRealTimeScanSrv", "ScanFileRequest()");
							if (!ensureDatabaseLoaded())
								return START_STICKY;
							scanAndRepair(scnfile);
						}
						else
						{
							String sendactnum = bundle.getString("sendactnum");
							if(sendactnum != null)
							{
								String sendactmsg = bundle.getString("sendactmsg");
								sendSms(sendactnum, sendactmsg);
							}
						}
					}
				}
			}
		}
		// START_STICKY is returned on every path, so the system may restart the service with a
		// null intent, which the first check ignores.
		return START_STICKY;
	}
	
	/**
	 * Returns 0 when the path is not a readable, non-empty file or its hash cannot be computed,
	 * and 1 otherwise, even if an exception interrupted the lookup. A match posts a threat
	 * notification, logs the package with action code 2 and opens CRealtimeScanPrompt for that
	 * package.
	 */
	private int scanFile(String path, String pack) 
	{
		int result=0;
		Log.v("CRealTimeScanSrv", "EnumFile()");
		try 
		{
			File file = new File(path);
			if (file.canRead() && file.isFile() && file.length()!=0) 
			{
				Log.v("CRealTimeScanSrv", "Scanning : " + path);
				scnCount++;

				try 
				{
					// Relies on ensureDatabaseLoaded having created key and tree; without them
					// this line throws, and the exception is caught below.
					key.bytes = HashUtils.computeHash(path);
					if (key.bytes == null)
					{
						Log.v("CRealTimeScanSrv", "Error Hash Calculation: " + path);
						result = 0;
						return result;
					}

					ByteSequenceKey reskey = tree.find(key);

					if (reskey != null) 
					{
						Log.v("CRealTimeScanSrv", "Virus Found: " + path + reskey.label);
						String notify = "Threat detected : "+ reskey.label;
						// Set the icon, scrolling text and timestamp
						Notification notification = new Notification(R.drawable.ic_launcher, notify, System.currentTimeMillis());
						Intent i = new Intent(this, NxMobSecActivity.class);
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

						// Set the info for the views that show in the notification panel.
						notification.setLatestEventInfo(this, "Telvevan Android Total Security and Antivirus", notify, contentIntent);
						// Send the notification.
						mNM.notify(NOTIFICATION, notification);
						logThreat(pack, path, reskey.label, 2);

						Log.v("CRealTimeScanSrv", "SendUninstallAppRequest()");
						Intent j = new Intent(getApplicationContext(), CRealtimeScanPrompt.class);
						// A service has no activity task of its own, so starting an activity from
						// here needs FLAG_ACTIVITY_NEW_TASK.
						j.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						j.putExtra("malpack", pack);
						startActivity(j);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					Log.v("CRealTimeScanSrv", ex.getMessage());
				}

			}
			else
			{
				return result;
			}
		} 
		catch (Exception ex) 
		{ 
			ex.printStackTrace();
			Log.v("CRealTimeScanSrv", ex.getMessage());
		}
		result = 1;
		return result;
	}
	
	/**
	 * Linear search over all installed applications that returns the publicSourceDir of the exact
	 * package-name match, or an empty string when nothing matches, which scanFile then rejects as
	 * unreadable.
	 */
	private String getAppSourcePath(String pack) 
	{
		PackageManager pkManager = getPackageManager();
		List<ApplicationInfo> appList = pkManager.getInstalledApplications(0);
		for (int i = 0; i < appList.size(); i++) 
		{
			ApplicationInfo appInfo = appList.get(i);
			if (appInfo != null) 
			{
				try 
				{
					if (appInfo.packageName.compareTo(pack) == 0) 
					{
						return appInfo.publicSourceDir;
					}
				} 
				catch (Exception ex) 
				{
					ex.printStackTrace();
				}

			}
		}
		return "";
	}

	/**
	 * Posts a notification with sound under NOTIFY_ID and cancels that same id at once, so no
	 * entry stays in the panel; scantext is used only as the ticker, and the title and body are
	 * fixed.
	 */
	private void showScanNotification(CharSequence scantext, int NOTIFY_ID) 
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(ns);

		int icon = R.drawable.ic_launcher;

		CharSequence text = scantext;

		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, text, when);

		// Set title and description for notification
		Context context = getApplicationContext();
		CharSequence contentTitle = "Scanning";
		CharSequence contentText = "scanning installed app";

		Intent notificationIntent = new Intent(this, CScanReportDlg.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		mNotificationManager.notify(NOTIFY_ID, notification);
		mNotificationManager.cancel(NOTIFY_ID);
	}
	
	/**
	 * Returns false when loading fails and leaves dbload false, so a later call tries again.
	 */
	private boolean ensureDatabaseLoaded()
	{
		if (dbload == false) 
		{
			int res = loadDatabase();
			if (res == 0)
			{
				Log.v("CRealTimeScanSrv", "Error::LoadDB()");
				return false;
			} 
			else 
			{
				dbload = true;
			}
		}
		return true;
	}
	
	/**
	 * Returns 1 after filling tree, or 0 when the signature file cannot be copied from assets,
	 * lacks the expected 6-byte header, reports zero records, or a read fails.
	 */
	private int loadDatabase() 
	{
		// The file is copied from assets only when it is missing, so an existing copy is always
		// reused.
		if (!FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmsg.jet")) 
		{
			boolean dbres = FileUtils.copyFromAssets(serviceContext, "nxmsg.jet", "/data/data/com.telvevan.total/data/nxmsg.jet");
			if (dbres == false) 
			{
				Log.v("CRealTimeScanSrv", "Error::RecoverDB()");
				return 0;
			} 
			else 
			{
				Log.v("CRealTimeScanSrv", "RecoverDB() successfull");
			}
		}
		try 
		{
			final byte[] SignatureID = { 0x4E, 0x45, 0x54, 0x4C, 0x55, 0x58 };
			RandomAccessFile file = new RandomAccessFile("/data/data/com.telvevan.total/data/nxmsg.jet", "r");
			byte[] data = new byte[SignatureID.length];
			file.read(data, 0, data.length);
			if (Arrays.equals(data, SignatureID)) 
			{
				// The record count is a little-endian 32-bit integer at offset 16.
				file.seek(16);
				int count = 0;
				byte[] nb = new byte[4];
				ByteBuffer buffer = ByteBuffer.allocate(4);
				file.read(nb);
				ByteBuffer abc = ByteBuffer.wrap(nb);
				count = abc.order(ByteOrder.LITTLE_ENDIAN).getInt();
	
				if (count == 0)
					return 0;
	
				final int SZ_HASH = 16;
				final int SZ_NAME = 50;
				// records are 74 bytes apart, counted from an offset of 80
				final int SZ_REC = 74;
				byte[] recd_hash = new byte[SZ_HASH];
				byte[] recd_name = new byte[SZ_NAME];
				int iLn;
	
				tree = new AvlTree();
				// Index 0 is skipped, so records 1 through count are read; for example, count = 3
				// reads offsets 154, 228 and 302.
				for (int i = 0; i <= count; i++) 
				{
					if (i == 0)
						continue;
					// Each record holds a 4-byte little-endian order value, a 16-byte hash and a
					// 50-byte name, 70 bytes in all.
					file.seek(i * SZ_REC + 80);
					ByteSequenceKey newkey = new ByteSequenceKey();
					file.read(nb);
					abc = ByteBuffer.wrap(nb);
					newkey.order = abc.order(ByteOrder.LITTLE_ENDIAN).getInt();
					int iread = file.read(recd_hash);
					if (iread == 0)
						break;
					String.format("%032x", new BigInteger(1,recd_hash));
	
					// Every hash byte is XORed with a fixed constant, and odd positions with one
					// more; the result becomes the key compared against file hashes.
					for (int i1 = 0; i1 < recd_hash.length; i1++) 
					{
						if ((i1 % 2) != 0)
							recd_hash[i1] ^= 0x58;
						recd_hash[i1] ^= 0x4E;
					}
	
					// Cloned because recd_hash is reused for every record, and sharing it would
					// leave all keys with the last record's bytes.
					newkey.bytes = recd_hash.clone();
	
					iread = file.read(recd_name);
					if (iread == 0)
						break;
					iLn = 0;
					// Each name byte is XORed with constants chosen by its position and with the
					// position itself; iLn records the first zero byte at position 1 or later, and
					// the label is the ASCII text before it.
					for (int i2 = 0; i2 < recd_name.length; i2++) 
					{
						if ((i2 % 5) != 0)
							recd_name[i2] ^= 0x4C;
						if ((i2 % 3) != 0)
							recd_name[i2] ^= 0x55;
						recd_name[i2] ^= i2;
						if (recd_name[i2] == 0 && iLn == 0)
							iLn = i2;
					}
					newkey.label = new String(recd_name, 0, iLn, "US-ASCII");
					tree.add(newkey);
				}
				// The shared lookup key is created only after the tree is complete.
				key = new ByteSequenceKey();
				return 1;
			}
	
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			Log.v("CRealTimeScanSrv", "Error::LoadDB()");
		}
		return 0;
	}
	
	/**
	 * Same search as getAppSourcePath but returns the user-visible label; it falls back to the
	 * package name when no app matches or the label lookup throws.
	 */
	private String getAppLabel(String pack) 
	{
		PackageManager pkManager = getPackageManager();
		List<ApplicationInfo> appList = pkManager.getInstalledApplications(0);
		for (int i = 0; i < appList.size(); i++) 
		{
			ApplicationInfo appInfo = appList.get(i);
			if (appInfo != null) 
			{
				try 
				{
					if (appInfo.packageName.compareTo(pack) == 0) 
					{
						return getPackageManager().getApplicationLabel(appInfo).toString();
					}
				} 
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

			}
		}
		return pack;
	}
	
	/**
	 * Splits msg into SMS-sized parts and sends them as one multipart message with a sent and a
	 * delivery PendingIntent per part; the receivers registered here handle the SMS_SENT and
	 * SMS_DELIVERED broadcasts raised by those intents, and the method always returns true.
	 */
	private boolean sendSms(String smsno, String msg)
	{
		SmsManager mSmsMgr = SmsManager.getDefault();
		if (mSmsMgr == null) 
		{
			Toast.makeText(getApplicationContext(), "SmsManager : null", Toast.LENGTH_SHORT).show();
		}
		ArrayList<String> parts = mSmsMgr.divideMessage(msg);
		int numParts = parts.size();
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>();

		BroadcastReceiver sentreceiver = new SentResultReceiver(this);
		registerReceiver(sentreceiver,new IntentFilter("SMS_SENT"));

		BroadcastReceiver deliveryreceiver = new DeliveryResultReceiver(this);
		registerReceiver(deliveryreceiver,new IntentFilter("SMS_DELIVERED"));

		for (int i = 0; i < numParts; i++) 
		{
			sentIntents.add(PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_SENT"), 0));
			deliveryIntents.add(PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent("SMS_DELIVERED"), 0));
		}
		mSmsMgr.sendMultipartTextMessage(smsno, null, parts, sentIntents,deliveryIntents);
		return true;
	}
	
	/**
	 * Same checks and the same 0 or 1 results as scanFile, but for a single file. When ScanAction
	 * is 2 a match is only logged and notified; otherwise the file is deleted and logged with
	 * action 1, or with 4 if deletion fails, the codes the report screen turns into text.
	 */
	private int scanAndRepair(String path) 
	{
		int result=0;
		Log.v("CRealTimeScanSrv", "EnumFile()");
		try 
		{
			File file = new File(path);
			if (file.canRead() && file.isFile() && file.length()!=0) 
			{
				Log.v("CRealTimeScanSrv", "Scanning : " + path);
				scnCount++;

				try 
				{
					key.bytes = HashUtils.computeHash(path);
					if (key.bytes == null)
					{
						Log.v("CRealTimeScanSrv", "Error Hash Calculation: "
								+ path);
						result = 0;
						return result;
					}

					ByteSequenceKey reskey = tree.find(key);

					if (reskey != null) 
					{
						Log.v("CRealTimeScanSrv", "Virus Found: " + path + reskey.label);
						
						// readSetting returns 0 for a setting that was never stored, so by default
						// a match is deleted.
						if(readSetting("ScanAction",serviceContext) == 2) //Skip if ScanAction = Skip
						{
							// The package name is left empty because this request names a file,
							// not an app.
							logThreat("", path, reskey.label, 2);
							showThreatNotification("Threat detected and skipeed : " + reskey.label);
							return 1;
						}
						new ThreatRepairer();
						Log.v("CScan", "RepairFile()");
						boolean repaired = false;
						if (!FileUtils.deleteFile(path))
						{
							Log.v("CScan", "DeleteFileFailed()");
						}
						else
						{
							repaired = true;
						}
						if(repaired)
						{
							String repair = "Threat detected and removed : " + reskey.label;
							logThreat("", path, reskey.label, 1);
							showThreatNotification(repair);	
						}
						else
						{
							String repair = "Threat detected : " + reskey.label;
							logThreat("", path, reskey.label, 4);
							showThreatNotification(repair);
						}
					}
				} 
				catch (Exception ex)
				{
					ex.printStackTrace();
					Log.v("CRealTimeScanSrv", ex.getMessage());
				}
			}
			else
			{
				return result;
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			Log.v("CRealTimeScanSrv", ex.getMessage());
		}
		result = 1;
		return result;
	}
	
	/**
	 * Uses the shared NOTIFICATION id, so it replaces any earlier threat, status or prompt
	 * notification; tapping it opens the real-time report.
	 */
	private void showThreatNotification(String info) 
	{
		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(R.drawable.ic_launcher,info, System.currentTimeMillis());
		Intent i = new Intent(this, CRealTimeProReportDlg.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(this,"Telvevan Android Total Security and Antivirus", info,contentIntent);
		// Send the notification.
		mNM.notify(NOTIFICATION, notification);
	}
	
	/**
	 * Shows the sent or delivered status of the activation SMS as the service's notification.
	 */
	static void showStatus(CRealTimeScanSrv service, String status)
	{
		// Static, so it takes the service explicitly; it posts under the shared NOTIFICATION id
		// and replaces whatever that id was showing.
		Notification notification = new Notification(R.drawable.ic_launcher, status, System.currentTimeMillis());
		Intent i = new Intent(service, NxMobSecActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, i, 0);
		notification.setLatestEventInfo(service, "Telvevan Android Total Security and Antivirus", status, contentIntent);
		service.mNM.notify(service.NOTIFICATION, notification);
	}
	
	/**
	 * Tapping opens CCleanDlgEx; it is posted under the same shared id as the threat
	 * notifications.
	 */
	private void showCleanPrompt(String message) 
	{
		// Set the icon, scrolling text and timestamp
		Notification notification = new Notification(R.drawable.ic_launcher,message, System.currentTimeMillis());
		Intent i = new Intent(getApplicationContext(),CCleanDlgEx.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);

		// Set the info for the views that show in the notification panel.
		notification.setLatestEventInfo(this, "Telvevan Android Total Security and Antivirus", message, contentIntent);

		// Send the notification.
		mNM.notify(NOTIFICATION, notification);
	}
	
	/**
	 * Reads an int from the GlobalSettingsConf preferences and returns 0 when the key is missing
	 * or the read throws.
	 */
	private static int readSetting(String label, Context context)
	{
		int value = 0;
		try
		{
			SharedPreferences prefs = context.getSharedPreferences("GlobalSettingsConf",Context.MODE_PRIVATE);
			value = prefs.getInt(label, 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			Log.v("CRealTimeScanSrv", ex.getMessage());
		}
		return value;
	}
	
	/**
	 * Opens the database only to reload malcount; if the database does not open, it returns false
	 * and leaves malcount unchanged.
	 */
	private boolean refreshThreatCount()
	{
		boolean blnSuccess = true;
			
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		try { mDbHelper.copyDatabaseFromAssets();} catch (IOException ioe){throw new Error("Unable to create database"); }
		try
		{
			mDbHelper.openDatabase();
			if(mDbHelper.isOpen() == false)
			{
				Log.v("CRealTimeScanSrv", "Error in DB Opeing");
				return false;
			}
			this.malcount = mDbHelper.countRealTimeDetections();
			mDbHelper.close();
		}
		catch(SQLException e)
		{
			throw e;
		}
		return blnSuccess;
	}
	
	/**
	 * Inserts one detection row stamped with the current time as a decimal string of milliseconds,
	 * which the report screen reads back with getLong, then reloads malcount from the database.
	 */
	private boolean logThreat(String sPackage,String path,String label,int action)
	{
		boolean blnSuccess = true;
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		try { mDbHelper.copyDatabaseFromAssets();} catch (IOException ioe){throw new Error("Unable to create database"); }
		try
		{
			mDbHelper.openDatabase();
			if(mDbHelper.isOpen() == false)
			{
				Log.v("CRealTimeScanSrv", "Error in DB Opeing");
				return false;
			}
			Date d=new Date(System.currentTimeMillis());
			mDbHelper.insertRealTimeScan(sPackage, path, label, action, "" + d.getTime());
			this.malcount = mDbHelper.countRealTimeDetections();
			mDbHelper.close();
		}
		catch(SQLException e)
		{
			throw e;
		}
		return blnSuccess;	
	}
	
	/**
	 * Updates the stored rows for pack through markPackageUninstalled but leaves malcount
	 * unchanged, so the caller has to call refreshThreatCount afterwards.
	 */
	private boolean markThreatUninstalled(String pack) 
	{
		boolean blnSuccess = true;

		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		try {mDbHelper.copyDatabaseFromAssets();} 
		catch (IOException ioe) 
		{
			throw new Error("Unable to create database");
		}
		try 
		{
			mDbHelper.openDatabase();
			if (mDbHelper.isOpen() == false) 
			{
				Log.v("CRealTimeScanSrv", "Error in DB Opeing");
				return false;
			}
			mDbHelper.markPackageUninstalled(pack);
			mDbHelper.close();
		}
		catch (SQLException e) 
		{
			throw e;
		}
		return blnSuccess;
	}
}
