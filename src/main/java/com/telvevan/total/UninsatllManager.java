/*
 * Lists installed apps that are not system apps, leaving out this app, and lets the user uninstall
 * them, open their details or launch them. The apps list and its adapter are the shared state.
 * onCreate starts an UninstallLoadTask to fill them. The buttons check or uncheck every app,
 * reload the list, or open one system uninstall screen per checked app. The context menu acts on
 * the app at selectedIndex, and the list is rebuilt from the package manager after uninstall
 * requests and on restart.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UninsatllManager extends Activity implements View.OnClickListener
{
	private static final String LOG_TAG = null;
	ListView  listView;
    /**
     * loadInstalledApps only appends, so the list is replaced with a new one before each direct
     * reload to keep entries from repeating.
     */
    List<AppItem>  apps = new ArrayList<>();	 
    Button    selectAllButton,refreshButton,killButton;
    AppAdapter adapter;
    /**
     * Position in apps of the row the context menu acts on; it is unboxed when read, so it must be
     * set before the menu opens.
     */
    Integer selectedIndex;
    
    /**
     * Adds an AppItem for each installed app without FLAG_SYSTEM, except this app's own package.
     * Each item gets an empty version name, and its icon is null when the icon lookup fails. A
     * SecurityException ends the scan early and keeps the items already added.
     */
    public void loadInstalledApps(){
    	try{
            final PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        
        for (ApplicationInfo packageInfo : packages) {
        	
        	// Any app whose flags include the FLAG_SYSTEM bit gives a nonzero AND and is skipped,
        	// whatever its other flags.
        	boolean isSystemApp=(packageInfo.flags & ApplicationInfo.FLAG_SYSTEM)!=0;
        	if (!isSystemApp) {
	            String appName = getPackageManager().getApplicationLabel(packageInfo).toString();
	            String packageName = packageInfo.packageName;
	            String versionName = "";
	            Log.d(LOG_TAG, "Installed package :" + packageInfo.packageName);
	            Drawable icon = null;
				try {
					icon = pm.getApplicationIcon(packageInfo.packageName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				// the app does not list itself
				if(!packageName.equalsIgnoreCase("com.telvevan.total")){
					AppItem newInfo =  new AppItem(appName,versionName,icon,packageName);
		            apps.add(newInfo);
				}
	            // The launch intent is only logged; getLaunchIntentForPackage returns null for
	            // apps with no launchable activity.
	            Intent launchIntent = pm.getLaunchIntentForPackage(packageInfo.packageName);
	            Log.d(LOG_TAG, "Launch Activity :" + launchIntent);
            }
        }
    	}
    	catch(SecurityException ex){
    		
    	}
    	
    }

	@Override
	public void onClick(View v) {
		boolean chk = false;
		switch(v.getId()){
    	case R.id.btn_selectAll:
    			// toggles between selecting all and none
    			boolean isAllSelected = true;
    			// An empty list counts as all selected; with three apps of which two are checked,
    			// one press checks all three and the next unchecks them.
    			for(AppItem app : apps){
    				if(app.checked == false)
    				{
    					isAllSelected = false;
    				}
    			}   		
    			if(isAllSelected){
    				for(AppItem app : apps){
        				app.checked = false;
        			}
    			}
    			else
    			{
    				for(AppItem app : apps){
        				app.checked = true;
        			}
    			}
				adapter.notifyDataSetChanged();
    		break;
    	case R.id.btn_refresh:
    		new UninstallLoadTask(this).execute("");
    		break;
    	case R.id.btn_kill:
    		getSystemService(ACTIVITY_SERVICE);
    		
    		// Each checked app gets its own ACTION_DELETE intent with a package: URI, so three
    		// checked apps start three system uninstall screens one after another without waiting.
    		for(AppItem app : apps){
    			String packageName=app.info;    				
        		if(app.checked==true){
        		Uri packageURI = Uri.parse("package:"+packageName);
    			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
    			startActivity(uninstallIntent);
    			chk = true;
        		}
    			}    		
        		if(chk == false)
        		{    			
        				Toast.makeText(this, "Please select at least one", Toast.LENGTH_LONG).show();
        		}  		
        	// The rebuild runs as soon as the uninstall screens are started, before any is
        	// confirmed; a new adapter is set because the list object is replaced.
        	apps=new ArrayList();
              loadInstalledApps();
              adapter = new AppAdapter(UninsatllManager.this, apps);           
              listView.setAdapter(adapter);
    		break;    		
    	}   		
	}
	
	/**
	 * Reads the package name in info of the app at selectedIndex. Uninstall and Details open
	 * system screens through a package: URI, and Switch launches the app. It returns true for
	 * every item id, so the selection always counts as handled.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		Uri packageURI;
		switch (item.getItemId()) { 
        case R.id.uninstall:
        	Intent uninstallIntent;
        	packageURI = Uri.parse("package:"+apps.get(selectedIndex).info);
			uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivity(uninstallIntent);
        	break;
        case R.id.Details:                         
        	  packageURI = Uri.parse("package:"+ apps.get(selectedIndex).info);
              Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,packageURI);
              startActivity(intent);
        	break;
        case R.id.Switch:        	
        	Intent launchIntent = getPackageManager().getLaunchIntentForPackage(apps.get(selectedIndex).info);
            // apps without a launcher activity cannot be started
            if (launchIntent != null) {
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(launchIntent);
            }
        	break;
     
	   }
		return true;		
	}
	
		/**
		 * Routes all three buttons to this activity's onClick, relabels the kill button as
		 * Uninstall, adds item click and long-click listeners, and starts the background load with
		 * an adapter on the still empty list.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.taskmanager);
			listView = (ListView) findViewById(android.R.id.list);
			selectAllButton=(Button) findViewById(R.id.btn_selectAll);
			refreshButton=(Button) findViewById(R.id.btn_refresh);
			killButton=(Button) findViewById(R.id.btn_kill);
			killButton.setOnClickListener(this);
			killButton.setText("Uninstall");
			refreshButton.setOnClickListener(this);
			selectAllButton.setOnClickListener(this);
			adapter = new AppAdapter(this, apps);			
			listView.setOnItemLongClickListener(new UninstallItemLongClickListener(this));
			listView.setOnItemClickListener(new UninstallItemClickListener(this));
			new UninstallLoadTask(this).execute("");
		}  	  
		/**
		 * Titles the menu with the selected app's name and icon. The menu resource depends on the
		 * platform level: API 8 (FROYO) and below get option_api_8, and newer levels get
		 * option_api_up_8.
		 */
		@Override
		  public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
			  Log.v("tag1","msg1");
		    super.onCreateContextMenu(menu, v, menuInfo);
		    menu.setHeaderTitle(apps.get(selectedIndex).name);
		    // The header takes any Drawable, so icons that are no bitmap (adaptive, vector) show too,
		    // and a failed icon lookup (null) shows none.
		    menu.setHeaderIcon(apps.get(selectedIndex).icon);
		    MenuInflater inflater = getMenuInflater();
		    
		    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) 
		        inflater.inflate(R.menu.option_api_8, menu);
		    else 
		        inflater.inflate(R.menu.option_api_up_8, menu);
		  }
		  /**
		   * Only id 2 yields a dialog, a cancelable untitled translucent progress layout whose
		   * cancel goes to UninstallCancelListener; any other id gives null.
		   */
		  @Override
			public Dialog onCreateDialog(int id) {
				Dialog dialog = null;
				switch(id) {
				case 2:
					dialog = new Dialog(this, android.R.style.Theme_Translucent);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom_progress_dialog); 
					dialog.setCancelable(true);
					dialog.setOnCancelListener(new UninstallCancelListener(this));
					break;
				default:
					dialog = null;
				}
				return dialog;
			}	
		  
		  /**
		   * Rebuilds the app list each time the activity returns to the front, such as after the
		   * system uninstall screens close, so apps removed there drop out.
		   */
		  @Override
			protected void onRestart() {
			  super.onResume();
			  
			apps=new ArrayList();
	        loadInstalledApps();
	        adapter = new AppAdapter(UninsatllManager.this, apps);           
	        listView.setAdapter(adapter);
			}
		}
