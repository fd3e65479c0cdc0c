/*
 * Main dashboard screen. On creation it sends the user to a license screen if the stored License
 * flag is 0 and reads the NxReg registration flag from the shared GlobalSettingsConf preferences.
 * It then wires each feature icon to its own click listener and sets the status icon and text.
 * Registration, license and anti-theft setup are kept as integers in those preferences through
 * getIntSetting and saveIntSetting, and onActivityResult updates them or the status area when a
 * launched screen returns. Update freshness comes from a DATE entry in a config file that is
 * copied out of the assets on first use. Three background services are started if they are not
 * already running.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.FileUtils;
import com.telvevan.total.contactbackup.MyServices;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

public class NxMobSecActivity extends Activity {

	public native int nIsRegistered(String PathSlash,int a,int b, int c); 
	
	/**
	 * Loads the native library when the class is first initialised so the native method above can
	 * be bound; if the library cannot be found, class initialisation fails with
	 * UnsatisfiedLinkError.
	 */
	static 
	{
		System.loadLibrary("ndkfoo");	
	}
	
    
	int statusCode=-1;
	ImageView antiTheftIcon,updateIcon,virusScanIcon,blockedIcon,settingsIcon,taskManagerIcon,contactBackupIcon,
	folderLockIcon,appAuditIcon,smsIcon,appBackupIcon,wifiIcon,statusIcon;
	RelativeLayout mainLayout;
	ProgressDialog      progressDialog;
	ProgressThread     progressThread;
	/**
	 * Static so the static helpers, above all isUpdateCurrent, can reach assets and preferences.
	 * It is set to this activity in onCreate, so those helpers must not run before that.
	 */
	static Context appContext;
	/**
	 * Reads from GlobalSettingsConf in private mode (0) and returns 0 both for a missing key and
	 * when reading throws, so callers cannot tell an unset flag from a stored 0.
	 */
	static public int getIntSetting(String name, Context context) {
		int retval = 0;
		
		try
		{
			SharedPreferences nxStartCfg;
			
			nxStartCfg = context.getSharedPreferences("GlobalSettingsConf", 0);
			retval = nxStartCfg.getInt(name, 0);			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
		return retval;
	}
	
	/**
	 * Walks every service ActivityManager reports and compares its full class name with
	 * serviceName. The loop keeps going after a match, and the result is true if any entry
	 * matched.
	 */
	private boolean isServiceRunning(String serviceName) {
	    boolean serviceRunning = false;
	    
	    ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
	    Iterator<ActivityManager.RunningServiceInfo> i = services.iterator();
	    while (i.hasNext()) {
	        ActivityManager.RunningServiceInfo runningServiceInfo = i.next();
	        String className = runningServiceInfo.service.getClassName();
	        
	        if (serviceName.equals(className)) {        	
	            serviceRunning = true; 
	        }
	    }
	    
	    return serviceRunning;
	}
	
	LinearLayout statusLayout;
	TextView statusText;
	Button headButton;
	ScrollView scrollView;
    final Handler progressHandler = new NxMobSecProgressHandler(this);
    final Handler statusHandler = new HideViewHandler(this);
    /**
     * registrationState mirrors the NxReg preference, where 1 means registered. needsRegistration
     * becomes 1 in onCreate only when NxReg was 0, and it lets a return from registration refresh
     * the status area.
     */
    int registrationState = 0;
    int needsRegistration = 0;
    
    @Override
    protected Dialog onCreateDialog(int id) {
    	switch(id) {
        case 0:
        	progressDialog = new ProgressDialog(this);
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMessage("Loading...");
            return progressDialog;
        case 1:
        	
        		Context mContext = getApplicationContext();
    			
    			Toast.makeText(mContext , "Browse ::onCreateDialog", Toast.LENGTH_SHORT).show();

    			Dialog browserDialog = new Dialog(mContext);
    			browserDialog.setContentView(R.layout.browser);
    			browserDialog.setTitle("Browser Dialog");
    			    			return browserDialog;
        		
        }
        return null;
    }

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch(id) {
	    	
	    	case 0:
		        progressDialog.setProgress(0);
		        progressThread = new ProgressThread(progressHandler);
		        progressThread.start();
	    	
		    
		    
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
		{
			case 0: // anti-theft setup
				// Only an OK result marks setup as done, so after a cancelled setup startAntiTheft
				// sends the user back to setup next time.
				if(resultCode == RESULT_OK)
				{
					Log.v("NxMobSecActivity", "setAntiTheftSetup");
					saveIntSetting("AntiTheftSetup", 1);
				}
				break;
				
			case 1: // license
				// Tests the stored flag rather than resultCode, so the dashboard closes unless the
				// license screen saved a nonzero License.
				if(getIntSetting("License", appContext)==0)
				{
					finish();
				}
				break;
				
			case 2: // registration
				Log.v("NxMobSecActivity", "REGISTER_REQUEST");
				// NxReg is re-read only if it was 0 at start. If it is now 1, the register button
				// is hidden and the status shows the device as protected.
				if(needsRegistration==1) {
					registrationState = getIntSetting("NxReg", appContext);
					if(registrationState == 1) {
						headButton.setVisibility(View.GONE);
						statusIcon.setImageResource(R.drawable.ic_status_secure);
						statusText.setText("Your device is protected.");
					}
				}
				scheduleDelayedCheck();
				break;
				
			case 3: // update
				// The update warning is shown only for a registered device, so it never replaces
				// the register prompt.
				if(registrationState != 0) {
					if(!isUpdateCurrent())
					{
						statusIcon.setImageResource(R.drawable.warning);
						statusText.setText("Your device needs to be updated.");
					}
				}
				break;
				
			
				
			default:
			break;
		}
	}
	
	private void scheduleDelayedCheck() {
		// The Handler binds to the calling thread's looper (the UI thread here), which lets
		// RegisterTimerTask post back to it from the Timer's thread; the task fires after 10 ms.
		Handler handler = new Handler();
		Timer timer = new Timer();
		
		timer.schedule(new RegisterTimerTask(this, handler), 10);
	}
	
	/**
	 * Returns true only when DATE (day-month-year) is either not before today or at most 30 days
	 * before it. For example, a DATE 19 days ago gives true and one 45 days ago gives false.
	 */
	private static boolean isUpdateCurrent() {
		boolean retval = false;
		ConfigFile cfgFile;
		
		try
		{
			// On first use the bundled asset is copied to the app's data directory in 1 KB chunks,
			// and later calls reuse that copy. An IOException is only printed, and loading still
			// goes ahead.
			if(!FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmslupdt.config"))
			{
				InputStream ins = appContext.getAssets().open("nxmslupdt.config");
				FileUtils.createDirectory("/data/data/com.telvevan.total/data");
				FileOutputStream fos = new FileOutputStream("/data/data/com.telvevan.total/data/nxmslupdt.config");
				
	            byte[] buffer = new byte[1024];
	            int length;
	            
	            while ((length = ins.read(buffer))>0){
	               fos.write(buffer, 0, length);
	            }
	            
	            fos.flush();
	            fos.close();
	            ins.close();
			}
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		cfgFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
		cfgFile.load();
		
		String dateStr = cfgFile.getValue("DATE");
		// A missing DATE, or one shorter than 8 characters, leaves the result false, which counts
		// as outdated. A non-numeric part makes parseInt throw NumberFormatException out of this
		// method.
		if(dateStr != null && dateStr.length() >= 8)
		{
			Calendar rightnow = Calendar.getInstance();
	        int year = rightnow.get(Calendar.YEAR);
	        int month = rightnow.get(Calendar.MONTH);
	        // Calendar.MONTH is zero-based, as Date takes it; the config's 1-based month is lowered
	        // to match when its Date is built.
	        int day = rightnow.get(Calendar.DAY_OF_MONTH);
	        
			String[] dateParts = dateStr.split("-");
			
			if(dateParts.length >= 3)
			{
				int dateDay = Integer.parseInt(dateParts[0]);
				int dateMonth = Integer.parseInt(dateParts[1]);
				int dateYear = Integer.parseInt(dateParts[2]);
				
				// Only a DATE of this year or the last can be at most 30 days old.
				if(year - dateYear <= 1)
				{
					// Both dates go through the same deprecated Date(int...) constructor, which
					// offsets the year by 1900 for each, so their order and their gap in days stay
					// comparable.
					Date currentDate = new Date(year, month, day, 0, 0);
					Date configdDate = new Date(dateYear, dateMonth - 1, dateDay, 0, 0);
					
					int t = configdDate.compareTo(currentDate);
					
					// t < 0 means the config date is earlier than today, and only then is its age
					// measured. An equal or later date counts as current.
					if(t != 0 && !(t > 0))
					{
						long diff = currentDate.getTime() - configdDate.getTime();
						
						// 1000*60*60*24 = 86,400,000 ms per day, which fits in an int. Integer
						// division truncates, so a DATE 30 days old gives diffDays 30 and passes,
						// while 31 days fails.
						long diffDays = diff / (1000 * 60 * 60 * 24);
						
						if(diffDays <= 30)
						{
							retval = true;
						}
					}
					else
						retval = true;
				}
				
			}
			
		}
		
		return retval;
	}
	
	/**
	 * Writes one int to GlobalSettingsConf with commit, which writes synchronously, so a later
	 * getIntSetting sees the value. Returns true once commit has been called and false only when
	 * an exception is thrown.
	 */
	public final boolean saveIntSetting(String name, int value)
	{
		boolean retval = false;
		
		try
		{
			SharedPreferences nxStartConf;
			SharedPreferences.Editor editor;
			
			nxStartConf = getSharedPreferences("GlobalSettingsConf", 0);
			editor = nxStartConf.edit();
			
			editor.putInt(name, value);
			editor.commit();
			retval = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
		return retval;
	}
	
	/**
	 * Sends the user to the setup screen (for a result, code 0) until AntiTheftSetup is 1, and to
	 * the login screen after that. Returns false only when launching throws.
	 */
	public final boolean startAntiTheft()
	{		
		boolean retval = true;
		
		try
		{
			new Counter();
			
			int ati = getIntSetting("AntiTheftSetup", appContext);
			
			boolean setup = (ati == 1) ? true : false;
			Intent intent;
			
			if(!setup) {
				Log.v("NxMobSecActivity", "Intent() CAntiTheptSetupDlg.class");
				intent = new Intent(this.getApplicationContext(), CAntiTheptSetupDlg.class);
				startActivityForResult(intent, 0);			
			}
			else {
				Log.v("NxMobSecActivity", "Intent() CAntiTheptLogin.class");
				intent = new Intent(this.getApplicationContext(), CAntiTheftLogin.class);
				startActivity(intent);
			}		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.v("NxMobSecActivity", ex.getMessage());
			retval = false;
		}
		
		return retval;
	}

	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{
	        Log.v("NxMobSecActivity", "onCreate()");
	        super.onCreate(savedInstanceState);
			
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.main);
			
	        // Must be set before the getIntSetting and isUpdateCurrent calls below, which read
	        // through appContext.
	        appContext = this;
	        
	        // The license screen is started but onCreate carries on. Request code 1 in
	        // onActivityResult closes the dashboard if the screen returns without a stored
	        // acceptance.
	        if(getIntSetting("License", appContext) == 0) {
	        	Intent intent = new Intent(this.getApplicationContext(), CLicense.class);
	        	startActivityForResult(intent, 1);
	    	}
	        
	        registrationState = getIntSetting("NxReg", appContext);
	        
	        if(registrationState == 0) {
	        	needsRegistration = 1;
	        }
	        
	        statusLayout = (LinearLayout) findViewById(R.id.linearLayoutStatus);
	        antiTheftIcon = (ImageView)findViewById(R.id.imgvAntiTheft);
	        updateIcon = (ImageView) findViewById(R.id.imgvUpdate);
	        virusScanIcon = (ImageView) findViewById(R.id.imgvVirusScan);
	        blockedIcon = (ImageView) findViewById(R.id.imgvBlocked);
	        settingsIcon = (ImageView) findViewById(R.id.imgvSettings);
	        taskManagerIcon = (ImageView) findViewById(R.id.imgvTaskmanager);
	        contactBackupIcon = (ImageView) findViewById(R.id.imgvContactBak);
	        folderLockIcon = (ImageView) findViewById(R.id.imgvFolderLock);
	        appAuditIcon = (ImageView) findViewById(R.id.imgvAppAudit);
	        smsIcon = (ImageView) findViewById(R.id.imgvSMS);
	        appBackupIcon = (ImageView) findViewById(R.id.imgvAppBackup);
	        wifiIcon = (ImageView) findViewById(R.id.imgvWifiSrv);
	        statusIcon = (ImageView) findViewById(R.id.imageView2);
	        mainLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
	        headButton = (Button) findViewById(R.id.btnHead);
	        scrollView = (ScrollView) findViewById(R.id.scrl);
	        statusText = (TextView) findViewById(R.id.textViewPhoneStatus);
	        
	        scheduleDelayedCheck();
	        
	       
	        antiTheftIcon.setOnClickListener(new AntiTheftClickListener(NxMobSecActivity.this));
	        updateIcon.setOnClickListener(new UpdateActivityClickListener(
					NxMobSecActivity.this));
	        
	        virusScanIcon.setOnClickListener(new ScanOptionsClickListener(NxMobSecActivity.this));
	        
	        settingsIcon.setOnClickListener(new SettingsClickListener(NxMobSecActivity.this));
	        
	        taskManagerIcon.setOnClickListener(new TaskManagerClickListener(NxMobSecActivity.this));
	        
	        contactBackupIcon.setOnClickListener(new ContactBackupClickListener(NxMobSecActivity.this));
	        
	        folderLockIcon.setOnClickListener(new FolderLockClickListener(NxMobSecActivity.this));
	        
	        appAuditIcon.setOnClickListener(new AppAuditClickListener(NxMobSecActivity.this));
	        
	        smsIcon.setOnClickListener(new SmsClickListener(NxMobSecActivity.this));
	        
	        appBackupIcon.setOnClickListener(new ApkBackupClickListener(NxMobSecActivity.this));
	        
	        wifiIcon.setOnClickListener(new WifiServerClickListener(NxMobSecActivity.this));
	        
	        headButton.setOnClickListener(new RegisterClickListener2(NxMobSecActivity.this));
	        
	        blockedIcon.setOnClickListener(new BlockedTabClickListener(NxMobSecActivity.this));
	        
	        
	        // Registration comes first: an unregistered device gets only the register prompt, and
	        // the update check runs only once registered.
	        if(registrationState == 0) {
	        	statusIcon.setImageResource(R.drawable.warning);
	        	statusText.setText("Please register your device.");
	        }
	        else
	        {
		        if(!isUpdateCurrent())
				{
		        	statusIcon.setImageResource(R.drawable.warning);
					statusText.setText("Your device needs to be updated.");
				}
	        }
	        
	        try
	        {
	        	// Each service is started only if it is not already running, and a failure here is
	        	// logged without stopping DelayThread from starting below.
	        	if(!isServiceRunning("com.telvevan.total.CSimChangeSrv"))
	        	{
	        		startService(new Intent(getApplicationContext(), CSimChangeSrv.class));
	        	}
	        	
	        	if(!isServiceRunning("com.telvevan.total.CNxFileMonSrv"))
	        	{
	        		startService(new Intent(getApplicationContext(), CNxFileMonSrv.class));
	        	}
	        	
	        	if(!isServiceRunning("com.telvevan.total.contactbackup.MyServices"))
	        	{
	        		startService(new Intent(getApplicationContext(), MyServices.class));
	        	}
	        }
	        catch(Exception ex)
	        {
	        	ex.printStackTrace();
	        	Log.v("NxMobSecActivity", ex.getMessage());
	        }
	        
	        DelayThread delayThread = new DelayThread(NxMobSecActivity.this);
	        delayThread.start();

		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
	}
	//Open Options
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater =getMenuInflater();
		inflater.inflate(R.layout.menu_home, menu);
		return true;
	}
	//Menu Options
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Report and About open their screens and consume the event; other items fall through to
		// the default handling.
		switch (item.getItemId()) {
	     case R.id.Report:
	    	 	Intent iReport = new Intent(this.getApplicationContext(), CReportDlg.class);
	        	startActivity(iReport);
	         return true;
	     case R.id.About:
	    	 	Intent iAbout = new Intent(this.getApplicationContext(),CAboutUs.class);
	    	 	startActivity(iAbout);
	    	 return true;
	     default:
	         return super.onOptionsItemSelected(item);
		}
	}
}
