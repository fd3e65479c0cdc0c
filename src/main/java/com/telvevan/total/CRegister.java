/*
 * Collects a product key and customer details and derives a 24-character raw device key from the
 * first identifier that produces one. A native method turns that raw key into the installation
 * key. Activation is then sent by SMS, over the internet or handed to an offline screen. onCreate
 * must run first: it sets the static appContext, computes instKey and fills the fields from the
 * saved config. submitRegistration validates and saves the input, then branches on the checked
 * radio button. On the internet path a submit task and an activation thread start.
 * processOnlineResponse downloads a key file, and when its AKEY is long enough it opens
 * CRegisterPost; other outcomes reach the UI as uiHandler messages.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.telvevan.network.ActivationSaver;
import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.scan.FileUtils;
import com.telvevan.scan.SdCardUtils;
import com.telvevan.total.contactbackup.NetworkChecker;

public class CRegister extends Activity {	
	/**
	 * Set in onCreate. The static config helpers, the dialogs and the service start all go through
	 * it, so they depend on onCreate having run.
	 */
	static Context appContext;
	ProgressDialog progressDialog;
	/**
	 * Values read from a key file found on external storage, kept for the restore listener to copy
	 * back into the form.
	 */
	String prevProKey, prevActKey, prevCustName, prevCustEmail, prevCustMob, backupKey;
	String productKey = "";
    String instKey = "";
    String actKey = "";
	String customerName = "";
	String customerEmail = "";
	String customerMobile = "";
	String promoterCode = "";
	/**
	 * Sent as RES1 to RES3 in both the SMS text and the request URLs; nothing in this class
	 * assigns them.
	 */
	String res1 = "";
	String res2 = "";
	String res3 = "";
	int pendingCount = 0;
	int retryCount = 0;
	int attemptCount = 0;
	int failCount = 0;
	String extraData = "";
	Dialog sendingDialog;
	List neighborCells = new ArrayList();

	
	EditText productKeyField;
	EditText customerNameField;
	EditText customerEmailField;
	EditText customerMobileField;
	EditText promoterCodeField;
	RadioButton smsRadio;
	RadioButton internetRadio;
	RadioButton offlineRadio;
	TelephonyManager telephonyManager;
	PhoneStateListener signalListener;
	private String prevInstKey;


	static 
	{
		// Runs once when the class loads, so the library behind getInstKey is present before
		// onCreate can call it.
		System.loadLibrary("ndkfoo");
	}

	
	/**
	 * Copies the bundled config from assets into the app's data directory only when no copy
	 * exists, so saved values are never overwritten. read returns -1 at end of stream, which ends
	 * the loop. An IOException is printed and swallowed, so callers go on to load whatever file is
	 * there.
	 */
	private static void copyConfigIfMissing()
	{
		try
		{
			if( !FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmslupdt.config") )
			{
				InputStream inputStream = appContext.getAssets().open("nxmslupdt.config");
				FileUtils.createDirectory("/data/data/com.telvevan.total/data");
				OutputStream outputStream = new FileOutputStream("/data/data/com.telvevan.total/data/nxmslupdt.config");
				byte[] buffer = new byte[1024];
				int read;
				while( ( read = inputStream.read(buffer) ) > 0 )
				{
					outputStream.write(buffer,0,read);
				}
				outputStream.flush();
				outputStream.close();
				inputStream.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Registers a CellInfoListener for cell location, data connection and signal strength changes,
	 * then logs every neighbouring cell the telephony service reports. Any exception, such as a
	 * missing permission, is caught and reported as false.
	 */
	private boolean registerCellListeners()
	{
		boolean retVal = false;
		try
		{
			telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			
			signalListener = new CellInfoListener(this);
			
			telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
			
			List<NeighboringCellInfo> nCellInfoList = telephonyManager.getNeighboringCellInfo();
			for (NeighboringCellInfo neighboringCellInfo : nCellInfoList) 
			{
				int cid = neighboringCellInfo.getCid();
				int lac = neighboringCellInfo.getLac();
				int psc = neighboringCellInfo.getPsc();
				int networkType  = neighboringCellInfo.getNetworkType();
				int rssi  = neighboringCellInfo.getRssi();
				Log.d("CellInfo_NeighboringCellInfo", neighboringCellInfo.toString());
			}
			retVal = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			retVal = false;
		}
		return retVal;
	}
	
	/**
	 * Writes the TCELLID value into the shared config. It always returns true because no
	 * ConfigFile result is checked.
	 */
	public static boolean saveTcellId(String tcellId)
	{
		copyConfigIfMissing();
		ConfigFile configFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
		configFile.load();
		configFile.setValue("TCELLID", tcellId);
		configFile.save();
		return true;
	}
	
	private static String loadTcellId()
	{
		copyConfigIfMissing();
		ConfigFile configFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
		configFile.load();
		String tCellId = configFile.getValue("TCELLID");
		// A missing TCELLID becomes "NA", so the SMS and URL fields built from it are never the
		// text "null".
		if (tCellId == null) {
			tCellId = "NA"; // Not known
		}
		return tCellId;
	}
	
	/**
	 * Opens CRegisterPost with an "smsbody" extra made of a fixed prefix and the given activation
	 * key. It always returns true.
	 */
	private boolean launchActivationPost(String akey)
	{
		boolean retVal = true;
				Intent myIntent = new Intent(getApplicationContext(), CRegisterPost.class);
				String smsBody = "nxmobsecactivation" + " " + "#nxactkey:"+akey;
				myIntent.putExtra("smsbody",smsBody);
				startActivity(myIntent);
		return retVal;
	}
	
	/**
	 * Message what 1 is sent when no connection is found, and what 3 carries the server's MSG
	 * text. RegisterHandler decides what each one does.
	 */
	final Handler uiHandler = new RegisterHandler(this);
	
	/**
	 * Validates in a fixed order (product key, installation key, then name, email and mobile) and
	 * returns at the first failure after showing a toast. Valid input is saved to the config file
	 * and DeviceDatabase. The OTA flag skips the channel choice and posts oTAKey directly.
	 */
	public final void submitRegistration(boolean IsOTA, String oTAKey)
	{
		Log.v("CRegister", "OnNextClick()");
		try
		{
    		// Validate Inputs
    		boolean inputOK = true;
    		
    		// Request 1 Clean product key
        	productKey = productKeyField.getText().toString();
        	// Separators, quotes and whitespace are removed, and the letter O in either case
        	// becomes zero. Example: "1a2b-3c4d-5e6f-7o8O" becomes "1a2b3c4d5e6f7080", which is 16
        	// characters and passes.
        	productKey = productKey.replace("-","");
        	productKey = productKey.replace("_","");
        	productKey = productKey.replace("o","0");
        	productKey = productKey.replace("O","0");
        	productKey = productKey.replace("'", "");
        	productKey = productKey.replace(" ", "");
        	productKey = productKey.replace("\r","");
        	productKey = productKey.replace("\n","");
        	String origKey = productKey;
        	StringBuilder result = new StringBuilder(origKey.length());
        	// Keeps only hex digits, so any other character left over is dropped rather than
        	// rejected. Only the length check below can then fail.
        	for(int i = 0; i < origKey.toString().length(); i++)
        	{
        		char ch = origKey.charAt(i);
        		if( (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F') || (ch >= '0' && ch <= '9') )
        		{
        			result.append(origKey.charAt(i));
        		}
        	}
        	productKey = result.toString();
        	
        	// Writes the cleaned key back to the field, so the field shows the key that was
        	// checked and later read by the offline branch.
        	productKeyField.setText(productKey);
    		if(productKey.length() != 16)
    		{
    			Toast.makeText(getApplicationContext(), "Please type valid Product Key, there must be typo error.", Toast.LENGTH_SHORT).show();
    			inputOK = false;	
    		}
    		
    		if(inputOK == false){
    			return;
    		}
    		
			// instKey is set only when onCreate produced a 24-character raw key. Otherwise it
			// stays empty and registration stops here.
			if(instKey.length() != 24)
			{
				Toast.makeText(getApplicationContext(), "Contact Support team.", Toast.LENGTH_SHORT).show();
				inputOK = false;	
			}
    		
    		if(inputOK == false){
    			return;
    		}

    		// Request 2
    		customerName = customerNameField.getText().toString();
        	customerEmail = customerEmailField.getText().toString();
        	customerMobile = customerMobileField.getText().toString();
        	promoterCode = promoterCodeField.getText().toString();
    		
    		// Only the first failing field is reported. Limits: name 1 to 50 characters; email 5
    		// to 50 characters containing both '@' and '.'; mobile 10 to 50 characters.
    		if(customerName.length() == 0 || customerName.length() > 50){
    			Toast.makeText(getApplicationContext(), "Please enter valid customer name.", Toast.LENGTH_SHORT).show();
    			inputOK = false;	
    		}
    		else if(customerEmail.length() == 0 || customerEmail.length() > 50 || customerEmail.length() < 5 || customerEmail.contains("@") == false || customerEmail.contains(".") == false ){
    			Toast.makeText(getApplicationContext(), "Please enter valid email id.", Toast.LENGTH_SHORT).show();
    			inputOK = false;
    		}
    		else if(customerMobile.length() > 50 || customerMobile.length() < 10){
    			Toast.makeText(getApplicationContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
    			inputOK = false;
    		}
    		
    		if(inputOK == false){
    			return;
    		}
    		
    		// Saves the input before any sending, so onCreate can fill the form from it next time
    		// even if activation fails.
    		copyConfigIfMissing();
    		ConfigFile configFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
    		configFile.load();
    		configFile.setValue("TPRODUCTKEY", productKey);
    		configFile.setValue("TCUSTOMERNAME", customerName);
    		configFile.setValue("TCUSTOMEREMAIL", customerEmail);
    		configFile.setValue("TCUSTOMERMOB", customerMobile);
    		configFile.setValue("TPROMOTERCODE", promoterCode);
    		configFile.save();
    		
    		DeviceDatabase.setDeviceInfo("InstKey", instKey, appContext);
    		DeviceDatabase.setDeviceInfo("ProKey", productKey, appContext);
    			
    		if (IsOTA)
    		{
    			launchActivationPost(oTAKey);
    			Log.v("CRegister", "Activation request completed successfully.");
    			finish();
    			return;
    		}
    			    		
    		if(smsRadio.isChecked()){
    			// Fields are joined as KEY=value pairs separated by '#', and the cell value comes
    			// from loadTcellId.
    			String message = "PK=" + productKey + "#IK=" + instKey +"#CN="+customerName+"#CE="+customerEmail+"#CM="+customerMobile + "#PC=" + promoterCode +
    					"#CC=" + loadTcellId() + "#RES1=" + res1 + "#RES2=" + res2 + "#RES3=" + res3;
    			message = "TelvevanTotalSecurity: " + message;
    			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    	  	String sim = manager.getSimSerialNumber(); 
	    	  	
	    		// With no SIM serial the SMS path counts as unavailable. The service is not
	    		// started, and the method returns before the sending dialog.
	    		if(sim == null){
	    			sim = "";
	    		}
	    		if(sim.length() == 0){
	    			Toast.makeText(getApplicationContext(), "SMS Provider is not available", Toast.LENGTH_LONG).show();
	    			inputOK = false;
	    		}
	    		else{
	    			Intent newIntent1 = new Intent();
    				// Sending is passed to the service for this action, limited to this package,
    				// which receives the destination number and the text as extras.
    				newIntent1.setAction("com.telvevan.total.CRealTimeScanSrv");
    				newIntent1.setPackage(getPackageName());
    				newIntent1.putExtra("sendactnum", "+15555550100");
    				newIntent1.putExtra("sendactmsg", message);
    				CRegister.appContext.startService(newIntent1);
	    		}
	    		
	    		if(inputOK == false){
	    			return;
	    		}
	    		
	    		// Show Sending act. Dialog to user
	    		sendingDialog = new Dialog(appContext);
				sendingDialog.setContentView(R.layout.cust_dlg_act_sent);
				sendingDialog.setTitle("Sending SMS to Server...");
				TextView text = (TextView)sendingDialog.findViewById(R.id.text);
				text.setText("Activation request has been sent. Shortly you will receive the update of SMS delivery.");
				Button btnOk = (Button)sendingDialog.findViewById(R.id.btnOk);
				btnOk.setOnClickListener(new DismissAndFinishClickListener(this));
				sendingDialog.show();
	    	}
	    	else if(internetRadio.isChecked()){
	    		// ActKey download thread start
	    		progressDialog = ProgressDialog.show(this, "Online Activation" , "Checking internet connectivity...", true, true);
	    		//do operations with internet
	    		// First Check internet connection in the Device
	    		if(ActivationSaver.isConnected(CRegister.appContext) == false)
	    		{
	    			// Check 3G connection in the Device
	    			{
	    				// Reached only when ActivationSaver sees no connection; NetworkChecker
	    				// gets a second check. The alert and early return happen only when both
	    				// report no connection. Otherwise the request is the same as in the
	    				// connected branch.
	    				NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
	    		        boolean mobileAvailable = networkChecker.isConnected();
	    		        if(mobileAvailable == false)
	    		        {	    		
	    		        	uiHandler.sendMessage(Message.obtain(uiHandler, 1));
	    		        	AlertDialog.Builder noInternetDialog = new AlertDialog.Builder(appContext);
	    		        	noInternetDialog.setMessage("Please check the internet connection!");
							noInternetDialog.setTitle("Alert!");
							noInternetDialog.setPositiveButton("OK", null);
					        noInternetDialog.setCancelable(true);
					        AlertDialog alert = noInternetDialog.create();
					        alert.show();
					        return;
	    		        }
	    		        
	    		        // Read MSISDN Number of SIM
	    		        TelephonyManager tMgr = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
	    		        // Uses the SIM's line number when there is one, and otherwise the mobile
	    		        // number typed in the form.
	    		        String mPhoneNumber = tMgr.getLine1Number();
	    		        if(mPhoneNumber == null) {
	    		        	mPhoneNumber = "";	
	    		        }
	    		        if(mPhoneNumber.length() == 0) {
	    		        	mPhoneNumber = customerMobileField.getText().toString();	
	    		        }
	    		        
	    		        // Activation request URLs
	    		        String[] links = new String[3];
	    		        // The same query goes to three hosts, and DataSubmitTask receives all
	    		        // three links in that order.
	    		        links[0] = "http://act1.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		        links[1] = "http://act2.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		        links[2] = "http://act3.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		        DataSubmitTask dataSubmitTask = new DataSubmitTask(this);
	    		        dataSubmitTask.execute(links);
	    		        // Starts alongside the submit task; both receive this activity and share
	    		        // its productKey and instKey fields.
	    		        ActivationThread actThread = new ActivationThread(this);
	    		        actThread.start();
	    			}
	    		}
	    		else
	    		{	
	    			TelephonyManager tMgr = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
		       		String mPhoneNumber = tMgr.getLine1Number();
		       		if(mPhoneNumber == null) {
		       			mPhoneNumber = "";	
		       		}
		       		if(mPhoneNumber.length() == 0) {
		       			mPhoneNumber = customerMobileField.getText().toString();	
		       		}
		       		// Activation request URLs
		       		String[] links = new String[3];
		       		links[0] = "http://act1.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		    links[1] = "http://act2.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		    links[2] = "http://act3.example/act/infoup.php?reqprodtype=NXTSB&pkey=" + productKey + "&ikey=" + instKey + "&cuname=" + customerName + "&cuemail=" + customerEmail + "&cuno=" + customerMobile + "&deno=" + mPhoneNumber + "&decode=" + promoterCode + "&cc=" + loadTcellId() + "&res1=" + res1 + "&res2=" + res2 + "&res3=" + res3;
	    		    DataSubmitTask dataSubmitTask = new DataSubmitTask(this);
		        	dataSubmitTask.execute(links);
		        	ActivationThread actThread = new ActivationThread(this);
		        	actThread.start();
	    		}
	    	}
	    	else if(offlineRadio.isChecked()) //offline activation 
	    	{
	    		Log.v("CRegister", "ActivateOffline()");
	    		Intent myIntent = new Intent(getApplicationContext(), COfflineAct.class);	
	    		// The field already holds the cleaned key written back above, so COfflineAct gets
	    		// the same value that was validated.
	    		myIntent.putExtra("prokey", productKeyField.getText().toString());
	    		myIntent.putExtra("instkey", instKey);
	    		startActivity(myIntent);
	    		finish();
	    	}
		}
		catch (Exception e)
		{
			// Any exception in the flow is logged, and the form stays open.
			e.printStackTrace();
			Log.v("CRegister",e.getMessage());
		}
	}
	
	/**
	 * Returns false when the key file is missing, when it has no AKEY, or on an exception. It
	 * returns true when a short AKEY is seen or when activation is launched.
	 */
	public final boolean processOnlineResponse(String link)
	{
		boolean retval = true;
		try
		{
			// First delete old nx.key
			FileUtils.deleteFile("/data/data/com.telvevan.total/nx.key");
			
			// Download file
			String localFile = "/data/data/com.telvevan.total/nx.key";
			ActivationSaver actSaver = new ActivationSaver();
			// The remote file name is productKey and instKey joined by '_' under "/act/OUT/" of
			// the given base link.
			actSaver.downloadFile(link + "/act/OUT/" + productKey + "_" + instKey, localFile);
			
			// See whether it is downloaded
			if(FileUtils.fileExists(localFile) == true){
				ConfigFile activationFileReader = new ConfigFile(localFile);
				activationFileReader.load();
				actKey = activationFileReader.getValue("AKEY");
				if(actKey != null){
					// An AKEY shorter than 24 characters is not used. Any MSG value goes to the
					// handler as message 3, and the method still returns true. Example: a
					// 10-character AKEY with a MSG line shows that message, and no activation
					// starts.
					if(actKey.length() < 24) { 
						String msgfromServ = activationFileReader.getValue("MSG");
						if(msgfromServ != null){
							Message msgToSend = Message.obtain(uiHandler, 3, msgfromServ);
							uiHandler.sendMessage(msgToSend);
						}
						return retval;
					}
					// A key of 24 or more characters opens CRegisterPost with it and closes this
					// screen.
					launchActivationPost(actKey);
					Log.v("CRegister", "Activation request completed successfully.");
					finish();
				}
				else {
					retval = false;	// Key not available
				}
					
			}
			else{
				retval = false;	// Key file not downloaded
			}
		}
		catch(Exception e){
			retval = false;
			e.printStackTrace();
		}
		return retval;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState){
			try{
				Log.v("CRegister", "onCreate()");
    			super.onCreate(savedInstanceState);
    			requestWindowFeature(Window.FEATURE_NO_TITLE);
    			setContentView(R.layout.register_now);
    			CRegister.appContext = this;
    			
    			productKeyField = (EditText) findViewById(R.id.editTextProKey);
    			customerNameField = (EditText) findViewById(R.id.editTextCustName);
    			customerEmailField = (EditText) findViewById(R.id.editTextCustEmailID);
    			customerMobileField = (EditText) findViewById(R.id.editTextCustMobNo);
    			promoterCodeField = (EditText) findViewById(R.id.editTextPromoterCode);
    			smsRadio = (RadioButton) findViewById(R.id.rdoSMS);
    			smsRadio.setOnClickListener(new RadioOneClickListener(this));
    			internetRadio = (RadioButton) findViewById(R.id.rdoInternet);
    			internetRadio.setOnClickListener(new RadioTwoClickListener(this));
    			offlineRadio = (RadioButton) findViewById(R.id.rdoOffline);
    			offlineRadio.setOnClickListener(new RadioThreeClickListener(this));
    			
    			smsRadio.setChecked(false);
    			// Internet activation is selected by default.
    			internetRadio.setChecked(true);
    			offlineRadio.setChecked(false);
    			
    			Button nextBtn = (Button)findViewById(R.id.btnNext);
    			nextBtn.setOnClickListener(new RegisterClickListener(this));

    			// keyFetchMode records which source produced the raw key (1 to 5) and is passed to
    			// getInstKey with it. Each later source is tried only while the length is still
    			// not 24.
    			String rawDeviceKey = "";
    			int keyFetchMode = 1;
    			TelephonyManager tMgr = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
    			rawDeviceKey = tMgr.getDeviceId();
    			if(rawDeviceKey == null)
    			{
    				rawDeviceKey = "";
    			}
    			
    			// An all-zero device ID counts as missing. Otherwise a 15-character ID plus 9
    			// zeros gives 24, so IDs of other lengths fall through to the next source.
    			if(rawDeviceKey.contentEquals("000000000000000") == true)
    			{
    				rawDeviceKey = "";
    			}
    			else
    			{
    				rawDeviceKey = rawDeviceKey + "000000000";
    			}

    			if(rawDeviceKey.length() != 24)
	    		{
    				// First get the wifi adapter instance to get MAC address of WiFi
	    			android.net.wifi.WifiManager myWifiManager = (android.net.wifi.WifiManager)(CRegister.this).getSystemService(android.content.Context.WIFI_SERVICE); 
	    			boolean wasDisabled = false;
	    			
	    			// Wi-Fi is switched on only long enough to read the MAC address, then switched
	    			// back off if it was off before.
	    			if(myWifiManager.isWifiEnabled() == false){
	    				myWifiManager.setWifiEnabled(true);
	    				wasDisabled = true;
	    			}
	    			
                    String macAddress = myWifiManager.getConnectionInfo().getMacAddress();
                    
                    if(wasDisabled)
                    {
                    	myWifiManager.setWifiEnabled(false);
                    }
                    if(macAddress == null)
                    {
                    	rawDeviceKey = "";
                    }
                    else{
                    	// Removing the colons leaves 12 hex digits, and 12 zeros make 24.
                    	macAddress = macAddress.replace(":", "");
                    	rawDeviceKey = macAddress + "000000000000";
                    }
                    keyFetchMode = 2;
	    		}
    			
	    		if(rawDeviceKey.length() != 24)
	    		{
	    			String androidId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID); 
	    			
	    			if(androidId == null)
	    			{
	    				rawDeviceKey = "";
	    			}
	    			else
	    			{
	    				// A 16-character ANDROID_ID plus 8 zeros gives 24.
	    				rawDeviceKey = androidId + "00000000";
	    			}
	    			keyFetchMode = 3;
	    		}
	    		
	    		if(rawDeviceKey.length() != 24)
	    		{
	    			TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    			String sim = manager.getSimSerialNumber(); 
	    			if(sim == null)
	    			{
	    				rawDeviceKey = "";
	    			}
	    			else
	    			{
	    				// A 20-character SIM serial plus 4 zeros gives 24.
	    				rawDeviceKey = sim + "0000";
	    			}
	    			keyFetchMode = 4;
	    		}
	    		
	    		if(rawDeviceKey.length() != 24)
	    		{
	    			// Gives exactly 24 characters only when every earlier source left the key
	    			// empty. Example: if the SIM serial gave 19 + 4 = 23 characters, appending 24
	    			// fives makes 47, the next check fails, and instKey stays empty.
	    			rawDeviceKey = rawDeviceKey + "555555555555555555555555";
	    			keyFetchMode = 5;
	    		}
	    		
	    		if(rawDeviceKey.length() == 24)
	    		{
	    			// The native method derives the installation key from the raw key and the
	    			// number of the source that produced it.
	    			instKey = getInstKey(rawDeviceKey, keyFetchMode);
	    			instKey.length();
	    		}

    			// Fills the form from values saved by an earlier submitRegistration; keys that are
    			// absent leave their fields as they are.
    			copyConfigIfMissing();
    			ConfigFile configFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
   				configFile.load();
   				String tempString = "";
   				tempString = configFile.getValue("TPRODUCTKEY");
   				String tempCustomerName = configFile.getValue("TCUSTOMERNAME");
   				String tempCustEmail = configFile.getValue("TCUSTOMEREMAIL");
   				String tempCustMobile = configFile.getValue("TCUSTOMERMOB");
   				String tempPromoCode = configFile.getValue("TPROMOTERCODE");
   				if(tempString != null){
   					productKeyField.setText(tempString); 
   				}
   				if(tempCustomerName != null){
   					customerNameField.setText(tempCustomerName); 
   				}
   				if(tempCustEmail != null){
   					customerEmailField.setText(tempCustEmail); 
   				}
   				if(tempCustMobile != null){
   					customerMobileField.setText(tempCustMobile); 
   				}
   				if(tempPromoCode != null){
   					promoterCodeField.setText(tempPromoCode); 
   				}
    			
    			// A key file left on external storage is read. The restore prompt appears only
    			// when its InstKey equals this device's instKey. Yes restores the saved values,
    			// and No goes to the cancel listener.
    			String prevSDKey = "";
				File SDCardPath = SdCardUtils.getSdCardPath();
				if (SDCardPath == null)
				{
					Log.v("CRegister", "SD Card Not available" );
				}
				else
				{
					// Key file left on the SD card by a previous installation
					prevSDKey = SDCardPath + "/Android/data/" ;
					prevSDKey = prevSDKey + "nxandtotalsec.key";
					if ( FileUtils.fileExists(prevSDKey) )
					{
						configFile = new ConfigFile(prevSDKey);
	    				configFile.load();
	    				prevProKey = configFile.getValue("ProKey");
	    				prevInstKey = configFile.getValue("InstKey");
	    				prevActKey = configFile.getValue("ActKey");
	    				prevCustName = configFile.getValue("CustName");
	    				prevCustEmail = configFile.getValue("CustEmail");
	    				prevCustMob = configFile.getValue("CustMob");
	    				if(instKey.contentEquals(prevInstKey))
	    				{
	    					// Show Alert
	    					AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
	    					builder.setMessage("Previous product key has been found on your device. Do you want to use it ?")
	    					       .setCancelable(false)
	    					       .setPositiveButton("Yes", new RestoreFieldsClickListener(this))
	    					       .setNegativeButton("No", new DialogCancelListener2(this));
	    					AlertDialog alert = builder.create();
	    					alert.show();
	    				}
					}
				}
				// Register Cell Info listeners
				registerCellListeners();
			}
			catch(Exception e){
				e.printStackTrace();
				Log.v("CRegister", e.getMessage());
			}
    }
    
	/**
	 * Backed by the library loaded in the static block. onCreate calls it only with a 24-character
	 * raw key and a mode from 1 to 5.
	 */
	public native String getInstKey(String rawdevkey, int type);
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		Log.v("CRegister", "onActivityResult");
		// Only request 0 with RESULT_OK is handled. The result goes to the parent activity when
		// there is one, otherwise to this activity's own caller, and then the screen closes. Any
		// other result leaves the form open.
		if (requestCode == 0 && resultCode == RESULT_OK)
		{
			if (getParent() == null)
			{
			    setResult(RESULT_OK, data);
			}
			else
			{
				getParent().setResult(RESULT_OK, data);
			}
			finish();
		}
    }
}
