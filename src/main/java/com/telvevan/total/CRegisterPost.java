/*
 * Handles an activation message passed in the "smsbody" extra. A "#nxpromptuser:" message only
 * shows its text. A "#nxactkey:" message reads the stored product and installation keys, builds a
 * 24-character device identifier from the first usable device source, and passes everything to the
 * native Register method. On success the returned installation ID and subscription are written to
 * DeviceDatabase, to the config file copied from assets, to a SharedPreferences flag and to a key
 * file on external storage, and a dialog then shows the licence.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.scan.FileUtils;
import com.telvevan.scan.SdCardUtils;
import com.telvevan.total.contactbackup.ContactDataHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CRegisterPost extends Activity
{

	static 
	{
		// Register has no Java body, so the native library must be loaded before it is called; the
		// static block runs once, when the class is first loaded.
		System.loadLibrary("ndkfoo");
	}
	Dialog actDialog;
	/**
	 * The keys start with fixed values and are replaced from the activation message and
	 * DeviceDatabase before registration; the success path later copies these fields into the
	 * external key file.
	 */
	String proKey = "";
	String instKey = "";
	String actKey = "";
	String statusMessage = "";
	/**
	 * Holds the number (1 to 5) of the last identifier source tried, passed to Register as
	 * regType.
	 */
	int registerStep;
	/**
	 * Set in onCreate and used by the static copyConfigFromAssets, so that method depends on
	 * onCreate having stored it first.
	 */
	static Context appContext;

	/**
	 * onCreate treats an empty result as a rejected key and otherwise splits it at "@" into
	 * installation ID and subscription.
	 */
	public native String Register(String pKey,String iKey,String aKey,String instID,int regType);
	/**
	 * Copies the bundled nxmslupdt.config into the app data directory in 1024-byte chunks, but
	 * only when no copy exists yet, so values saved there by an earlier activation are kept; an
	 * IOException is only logged.
	 */
	private static void copyConfigFromAssets()
		{
			try 
			{
			String dataDirPath = "/data/data/com.telvevan.total/data";
				if(FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmslupdt.config"))
					return;
				InputStream is = appContext.getAssets().open("nxmslupdt.config");
				FileUtils.createDirectory(dataDirPath);
				FileOutputStream fos = new FileOutputStream("/data/data/com.telvevan.total/data/nxmslupdt.config");
				byte[] buffer = new byte[1024];
				int size = 0; 
				while((size = is.read(buffer)) > 0)
				{
					fos.write(buffer,0,size);
				}
				fos.flush();
				fos.close();
				is.close();	
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}	
	}
	/**
	 * Writes 1 under the given name in "GlobalSettingsConf" with a synchronous commit; returns
	 * false only when an exception was thrown.
	 */
	private boolean setFlagPref(String Pref)
	{
		boolean op = true;
		try
		{
			SharedPreferences iSettings = getSharedPreferences("GlobalSettingsConf", 0);
			SharedPreferences.Editor editor = iSettings.edit();
			editor.putInt(Pref, 1);
			editor.commit();
		}
		catch(Exception e)
		{
			op = false;
			e.printStackTrace();
			Log.v("CRegisterPost",e.getMessage());
		}
		return op;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			Log.v("CRegisterPost","onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.register_post);
			// Stored before anything else so the dialogs and the static helper have a context.
			CRegisterPost.appContext = this;
			Bundle bundleExtra = getIntent().getExtras();
			String smsBody = "";
			String[] smsBodyTokens;
			// Without extras the body stays empty and the invalid-message alert is shown.
			if(bundleExtra != null)
			{
				smsBody = bundleExtra.getString("smsbody");
				if(smsBody == null)
					smsBody = "";
			}
			proKey = "1234567812345678";
			instKey = "123456781234567812345678";
			actKey = "ACTIVATIONKEYPLACEHOLDER";

			AlertDialog.Builder alertBoxBuilder;
			AlertDialog alertBoxDlg;
			// An empty body matches neither marker below, so after this alert only finish() takes
			// effect.
			if(smsBody.length() == 0)
			{
				alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
				alertBoxBuilder.setMessage("Invalid Activation Message");
				alertBoxBuilder.setTitle("Alert!");
				alertBoxBuilder.setPositiveButton("OK", null);
				alertBoxBuilder.setCancelable(true);
				alertBoxDlg = alertBoxBuilder.create();
				alertBoxDlg.show();
				finish();
			}
			if(smsBody.contains("nxpromptuser"))
			{
				// The text after the marker is what the user sees, e.g. "x#nxpromptuser:Hello"
				// splits into "x" and "Hello"; an empty text shows nothing.
				smsBodyTokens = smsBody.split("#nxpromptuser:");
				if(smsBodyTokens[1].length() != 0)
				{
					alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
					alertBoxBuilder.setMessage(smsBodyTokens[1]);
					alertBoxBuilder.setTitle("Alert!");
					alertBoxBuilder.setPositiveButton("OK", null);
					alertBoxBuilder.setCancelable(true);
					alertBoxDlg = alertBoxBuilder.create();
					alertBoxDlg.show();
				}
			}
			else
			if(smsBody.contains("nxactkey"))
			{				
				// The activation key is the text after "#nxactkey:" and is expected to be exactly
				// 24 characters.
				smsBodyTokens = smsBody.split("#nxactkey:");
				
				if(smsBodyTokens[1].length() != 24)
				{
					alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
					alertBoxBuilder.setMessage("Invalid Activation Key");
					alertBoxBuilder.setTitle("Alert!");
					alertBoxBuilder.setPositiveButton("OK", null);
					alertBoxBuilder.setCancelable(true);
					alertBoxDlg = alertBoxBuilder.create();
					alertBoxDlg.show();
				}
				actKey = smsBodyTokens[1];
				
				// A stored installation key must be 24 characters and a product key 16, the same
				// lengths as the initial field values.
				instKey = DeviceDatabase.getAntiTheftNumber("InstKey", CRegisterPost.appContext);
				proKey = DeviceDatabase.getAntiTheftNumber("ProKey", CRegisterPost.appContext);
				if(instKey.length() != 24)
				{
					alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
					alertBoxBuilder.setMessage("Invalid Installation Key");
					alertBoxBuilder.setTitle("Alert!");
					alertBoxBuilder.setPositiveButton("OK", null);
					alertBoxBuilder.setCancelable(true);
					alertBoxDlg = alertBoxBuilder.create();
					alertBoxDlg.show();
				}
				if(proKey.length() != 16)
				{
					alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
					alertBoxBuilder.setMessage("Invalid Product Key");
					alertBoxBuilder.setTitle("Alert!");
					alertBoxBuilder.setPositiveButton("OK", null);
					alertBoxBuilder.setCancelable(true);
					alertBoxDlg = alertBoxBuilder.create();
					alertBoxDlg.show();
				}
				// From here each identifier source is padded to exactly 24 characters, and the
				// next source is tried only while the result is not 24 long.
				registerStep = 1;
				String strInstID, strDevID;
				TelephonyManager telephonyManager;
				telephonyManager =(TelephonyManager)getSystemService(CRegisterPost.appContext.TELEPHONY_SERVICE);
				strDevID = telephonyManager.getDeviceId();
				if(strDevID == null) strDevID  = "";
				// An all-zero 15-digit ID counts as absent; a real 15-character ID plus nine zeros
				// gives 24.
				if(strDevID.contentEquals("000000000000000"))
				{
					strDevID = "";
				}
				else
					strDevID = strDevID + "000000000";
			
				if(strDevID.length() != 24)
				{
					// Wi-Fi is switched on when off so the MAC address can be read, and switched
					// back off afterwards; the flag records whether to restore it.
					int isWiFiTurnedOff = 0;
					WifiManager wifiMan = (WifiManager) CRegisterPost.appContext.getSystemService(Context.WIFI_SERVICE);
					if(wifiMan.isWifiEnabled()== false)
					{
						//It is disabled
						wifiMan.setWifiEnabled(true);
						isWiFiTurnedOff = 1;
					}
					WifiInfo wifiInf = wifiMan.getConnectionInfo();
					strDevID = wifiInf.getMacAddress();
					if(isWiFiTurnedOff == 1)
						wifiMan.setWifiEnabled(false);
					
					if(strDevID == null)
						strDevID = "";	
					else
						strDevID = strDevID.replace(":", "") + "000000000000";
					// The step advances even when this source gave nothing, so registerStep marks
					// the last source tried rather than the one that succeeded.
					registerStep = 2;
				}
				if(strDevID.length() != 24)
				{
					// A 16-character Android ID plus eight zeros gives 24; any other length falls
					// through to the next source.
					strDevID = Settings.Secure.getString(CRegisterPost.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
					if(strDevID == null) strDevID = "";
					else
						strDevID+="00000000";	
					registerStep = 3;
				}
				if(strDevID.length() != 24)
				{
					  // A 20-character SIM serial plus four zeros gives 24.
					  strDevID = telephonyManager.getSimSerialNumber();
					  if(strDevID  == null) strDevID  = "";
					  else
						  strDevID+= "0000";
					  registerStep = 4;
				}
				if(strDevID.length() != 24)
				{
					// Only an empty value reaches exactly 24 here; a non-empty value of the wrong
					// length grows past 24, is cleared on the next line, and ends in the
					// invalid-ID alert.
					strDevID+= "555555555555555555555555";	
					registerStep = 5;
				}
				
				if(strDevID.length() != 24) strDevID  = "";
				if(strDevID.length() != 24)
				{
					alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
					alertBoxBuilder.setMessage("Invalid Installation ID");
					alertBoxBuilder.setTitle("Alert!");
					alertBoxBuilder.setPositiveButton("OK", null);
					alertBoxBuilder.setCancelable(true);
					alertBoxDlg = alertBoxBuilder.create();
					alertBoxDlg.show();
				}
				else
				{	
					strInstID = Register(proKey,instKey,actKey,strDevID,registerStep);
					if(strInstID.length() == 0)
					{
						alertBoxBuilder = new AlertDialog.Builder(CRegisterPost.appContext);
						alertBoxBuilder.setMessage("Invalid Activation Key");
						alertBoxBuilder.setTitle("Register Alert!");
						alertBoxBuilder.setPositiveButton("OK", null);
						alertBoxBuilder.setCancelable(true);
						alertBoxDlg = alertBoxBuilder.create();
						alertBoxDlg.show();
						
					}
					else
					{
						String strSubsKey;
						// For example, a result "A@B" gives installation ID "A" and subscription
						// "B".
						smsBodyTokens = strInstID.split("@");
						strInstID = smsBodyTokens[0];
						strSubsKey = smsBodyTokens[1];
						// The installation ID is saved under "JNI" and the activation key under
						// "ActKey".
						DeviceDatabase.setDeviceInfo("JNI", strInstID, CRegisterPost.appContext);
						DeviceDatabase.setDeviceInfo("ActKey", actKey, CRegisterPost.appContext);
						ContactDataHelper cdh = new ContactDataHelper(CRegisterPost.appContext);
						cdh.updateStatus(proKey);	
						actDialog = new Dialog(appContext);
						actDialog.setContentView(R.layout.cust_dlg_act_sent);
						actDialog.setTitle("Registration Successful.");
						TextView textLabel = (TextView) actDialog.findViewById(R.id.text);
						String customerName;
						String customerMob;
						String customerEmail;
						// The config is copied before loading so it exists on first activation;
						// the customer name from TCUSTOMERNAME is stored as CUSTOMERNAME along
						// with the subscription, and the file is saved before the registration
						// flag is set.
						copyConfigFromAssets();
						ConfigFile cf = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
						cf.load();
						customerName = cf.getValue("TCUSTOMERNAME");
						cf.setValue("CUSTOMERNAME", customerName);
						cf.setValue("SUBSCRIPTION", strSubsKey);
						customerEmail = cf.getValue("TCUSTOMEREMAIL");
						customerMob = cf.getValue("TCUSTOMERMOB");
						cf.save();
						this.setFlagPref("NxReg");
						if(customerName == null)
							customerName = "Customer Name";
						textLabel.setText(" Licensed to : " 
													+ customerName 
													+ " \r\n License valid till" +
													" : " + strSubsKey);

						// These locals shadow the fields and copy the registered keys for the
						// external key file.
						String proKey,instKey,actKey, sdCard;
						proKey = this.proKey;
						instKey = this.instKey;
						actKey = this.actKey;
						File sdCardPath = SdCardUtils.getSdCardPath();
						if(sdCardPath == null)
						{
							Log.v("CRegisterPost","SD Card Not available");
						}
						else
						{
							// The key file is written only when external storage is present and
							// createDirectory reports success; otherwise registration still
							// completes and only a log line records it.
							sdCard = sdCardPath + "/Android/data/";
							boolean bTemp = FileUtils.createDirectory(sdCard);
							if(bTemp)
							{
								ConfigFile sdcardCfg = new ConfigFile( sdCard + "nxandtotalsec.key");
								sdcardCfg.load();
								sdcardCfg.setValue("ProKey",proKey);
								sdcardCfg.setValue("InstKey",instKey);
								sdcardCfg.setValue("ActKey",actKey);
								sdcardCfg.setValue("CustName",customerName);
								sdcardCfg.setValue("CustEmail",customerEmail);
								sdcardCfg.setValue("CustMob",customerMob);
							
								sdcardCfg.save();
							}
						}
						Button okButton = (Button)actDialog.findViewById(R.id.btnOk);
						// The activity stays open behind the dialog until OK dismisses the dialog
						// and finishes the activity.
						okButton.setOnClickListener(new OnClickListener() 
						{
							public void onClick(View v) 
							{
								actDialog.dismiss();
								CRegisterPost.this.finish();
							}
						});
						actDialog.show();	
					}			
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.v("CRegisterPost",e.getMessage());
		}
	}
}
