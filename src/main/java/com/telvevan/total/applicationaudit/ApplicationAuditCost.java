/*
 * Lists installed packages that are neither the "android" package nor flagged as system apps, and
 * marks each one with three flags taken from the permissions it requests: privacy (SMS, contacts
 * and outgoing-call permissions), internet (INTERNET, ACCESS_NETWORK_STATE) and cost (SEND_SMS,
 * CALL_PHONE). Three toggles choose a filter mode. A tap shows the progress dialog and starts a
 * loader thread, which runs loadTasks while holding the activity's lock and then wraps audits in a
 * new AuditListAdapter. The loader posts a done runnable through handler, and that runnable
 * installs the adapter on the main thread and dismisses the dialog. The static filterMode, loading
 * and busy fields are shared by every instance, and tapping or long-pressing a row opens the
 * system details screen for that package.
 */
package com.telvevan.total.applicationaudit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplicationAuditCost extends Activity implements View.OnClickListener
{
  // 0 none, 1 cost, 2 privacy, 3 internet, 4 privacy+internet, 5 cost+internet, 6 cost+privacy, 7 all
  public static int filterMode;
  /**
   * Replaced with a fresh list at the start of each loadTasks call, so an adapter built from an
   * earlier list keeps that earlier list; the row click listeners index into whichever list this
   * field holds when the tap happens.
   */
  List audits;
  /**
   * Assigned by a loader thread while it holds the activity lock, and read by the matching done
   * runnable on the main thread after the post.
   */
  AuditListAdapter adapter;
  /**
   * Created together with the activity on the main thread, so runnables posted to it run on that
   * thread, where the list and dialog calls have to happen.
   */
  Handler handler = new Handler();
  ListView listView;
  /**
   * Position of the last tapped or long-pressed row, set by the click listeners just before the
   * settings screen is opened.
   */
  Integer selectedIndex;
  ToggleButton costToggle;
  ToggleButton internetToggle;
  ToggleButton privacyToggle;
  /**
   * Set to 1 while loadTasks scans and back to 0 when the scan returns normally or after a
   * SecurityException; a call that finds it at 1 returns with audits left as an empty list.
   */
  static int loading = 0;
  /**
   * Set to 1 by a toggle tap and cleared by that load's done runnable on the main thread; while it
   * is 1, taps start no new scan.
   */
  static int busy = 0;
  
  /**
   * Scratch flags for the package currently being scanned: they are cleared before each package's
   * permission loop, set by that loop, and then copied into the AuditItem.
   */
  boolean costsMoney;
  boolean usesInternet;
  boolean usesPrivacy;
  /**
   * The id of the progress dialog shown while a load runs.
   */
  static final int DLGPROGRESS = 2;
  
  public ApplicationAuditCost()
  {
    this.audits = new ArrayList();
  }
  
  /**
   * Appends one row to the current audits list; the loaders wrap that list in an adapter only
   * after loadTasks has returned.
   */
  private void addItem(String label, String summary, Drawable icon, String packageName, boolean usesPrivacy, boolean costsMoney, boolean usesInternet)
  {
    AuditItem item = new AuditItem(label, summary, icon, packageName, usesPrivacy, costsMoney, usesInternet);
    this.audits.add(item);
  }
  
  /**
   * Every shown caller runs this on a loader thread. It walks each installed package once, works
   * out the three flags for each audited package, and adds the package to audits when its flags
   * satisfy filterMode; the result is the new audits list, not a return value.
   */
  public final void loadTasks()
  {
    this.audits = new ArrayList();
    if (loading == 0) {
      loading = 1;
      Log.e("ApplicationAuditCost", "in loadTasks " + filterMode);
      PackageManager packageManager;
      try
      {
        packageManager = getPackageManager();
        // GET_PERMISSIONS fills requestedPermissions. Without it
        // every app would show no flags.
        Iterator iterator = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS).iterator();
        while (iterator.hasNext())
        {
          PackageInfo packageInfo = (PackageInfo)iterator.next();
          Log.e("ApplicationAuditCost", "PakageFound :" + packageInfo.packageName);
          ApplicationInfo appInfo = packageInfo.applicationInfo;
          // When a package has no application info, loading is cleared and the loop moves on to
          // the next package.
          if (appInfo != null)
          {
            if (packageInfo.requestedPermissions == null) {
              Log.v("ApplicationAuditCost", "Permition null");
            }
            if (packageInfo.packageName.equals("android")) {
              Log.v("ApplicationAuditCost", "pakage is android");
            }
            // The three checks above only log.
            if ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) != 0) {
              Log.v("ApplicationAuditCost", "System app");
            }
            // Only packages other than "android" without the system flag are audited
            int skip = ((!packageInfo.packageName.equals("android")) && ((ApplicationInfo.FLAG_SYSTEM & packageInfo.applicationInfo.flags) == 0)) ? 0 : 1;
            // skip == 0 means the package is audited.
            if (skip == 0)
            {
              Log.e("ApplicationAuditCost", "isSystemOrNotUsingAnyPermition");
              Drawable icon = null;
              String label = getPackageManager().getApplicationLabel(appInfo).toString();
              String packageName = appInfo.packageName;
              Log.d("ApplicationAuditCost", "Installed package :" + appInfo.packageName);
              // If the icon lookup throws NameNotFoundException, the trace is printed and the
              // package is still listed, with a null icon.
              try
              {
                icon = packageManager.getApplicationIcon(appInfo.packageName);
              }
              catch (PackageManager.NameNotFoundException e)
              {
                e.printStackTrace();
              }
              this.usesPrivacy = false;
              this.costsMoney = false;
              this.usesInternet = false;
              // The launch intent is only logged, so packages with no launcher activity are
              // audited as well.
              Intent launchIntent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
              Log.d("ApplicationAuditCost", "Launch Activity :" + launchIntent);
              if (packageInfo.requestedPermissions != null)
              {
                String[] permissions = packageInfo.requestedPermissions;
                int count = permissions.length;
                int index = 0;
                // Each requested permission is compared, ignoring case, against three fixed sets.
                // One permission sets at most one flag, but a package's flags add up across all
                // its permissions: a package requesting INTERNET and SEND_SMS ends with
                // usesInternet and costsMoney true and usesPrivacy false.
                while (index < count)
                {
                  String permission = permissions[index];
                  try
                  {
                    Log.d("ApplicationAuditCost", "pakage name :" + appInfo.packageName + "permission :" + permission);
                    checkCallingPermission("");
                    if ((permission.equalsIgnoreCase("android.permission.RECEIVE_SMS")) || (permission.equalsIgnoreCase("android.permission.READ_SMS")) || (permission.equalsIgnoreCase("android.permission.WRITE_SMS")) || (permission.equalsIgnoreCase("android.permission.PROCESS_OUTGOING_CALLS")) || (permission.equalsIgnoreCase("android.permission.READ_CONTACTS")) || (permission.equalsIgnoreCase("")) || (permission.equalsIgnoreCase("android.permission.WRITE_CONTACTS")))
                    {
                      Log.d("ApplicationAuditCost", "pakage name :" + appInfo.packageName + "bUsingPrivacy true");
                      this.usesPrivacy = true;
                    }
                    if ((permission.equalsIgnoreCase("android.permission.INTERNET")) || (permission.equalsIgnoreCase("android.permission.ACCESS_NETWORK_STATE")))
                    {
                      this.usesInternet = true;
                      Log.d("ApplicationAuditCost", "pakage name :" + appInfo.packageName + "bInternetConsuming true");
                    }
                    if ((permission.equalsIgnoreCase("android.permission.SEND_SMS")) || (permission.equalsIgnoreCase("android.permission.CALL_PHONE")))
                    {
                      Log.d("ApplicationAuditCost", "pakage name :" + appInfo.packageName + "bcostConsiming true");
                      this.costsMoney = true;
                    }
                  }
                  catch (Exception e)
                  {
                    // An exception while checking one permission is logged, and the loop goes on
                    // to the next permission with the flags found so far kept.
                    Log.i("ApplicationAuditCost", "Ignoring unknown permission " + permission);
                  }
                  index++;
                }
              }
              // Each mode lists a package only when every flag the mode names is set; flags that
              // the mode leaves out are ignored. The package with internet and cost above appears
              // under modes 0, 1, 3 and 5, and not under 2, 4, 6 or 7. A filterMode outside 0 to 7
              // lists nothing.
              if (filterMode == 1)
              {
                if (this.costsMoney)
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 3)
              {
                if (this.usesInternet)
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 2)
              {
                if (this.usesPrivacy)
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 7)
              {
                if ((this.usesPrivacy) && (this.usesInternet) && (this.costsMoney))
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 6)
              {
                if ((this.usesPrivacy) && (this.costsMoney))
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 5)
              {
                if ((this.usesInternet) && (this.costsMoney))
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 4)
              {
                if ((this.usesPrivacy) && (this.usesInternet))
                {
                  Log.i("ApplicationAuditCost", "added");
                  addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
                }
              }
              else if (filterMode == 0)
              {
                // Mode 0 lists every audited package whatever its flags, which is the mode
                // onCreate starts with.
                addItem(label, "", icon, packageName, this.usesPrivacy, this.costsMoney, this.usesInternet);
              }
            }
          }
          else
          {
            loading = 0;
          }
        }
      }
      catch (SecurityException e)
      {
        // A SecurityException from the package query ends the scan early, and the packages already
        // added stay in audits.
        loading = 0;
      }
      loading = 0;
    }
  }
  
  /**
   * Opens the system application-details screen for packageName, passing it as a package: URI.
   * That settings action exists from API level 9, so on older releases the method does nothing; a
   * failure to start the activity is printed and swallowed.
   */
  public final void openAppSettings(String packageName)
  {
    try
    {
      if (Build.VERSION.SDK_INT >= 9)
      {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + packageName));
        startActivity(intent);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * One handler serves all three toggles. Each case works out filterMode from the current state of
   * all three toggles, not just the tapped one, so the three cases compute the same mode and
   * differ only in which loader they start. For example, cost on, privacy off and internet on
   * gives 5. The progress dialog is shown before the thread starts, so it stays up for the whole
   * scan.
   */
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.btn_cost:
      // busy is set on the main thread before the loader starts and cleared by that loader's done
      // runnable, so a second tap during a scan starts nothing.
      if (busy == 0)
      {
        busy = 1;
        if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 7;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 4;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 5;
        }
        else if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 6;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 1;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 2;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 3;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 0;
        }
        Log.v("ApplicationAuditCost", "Current List " + filterMode);
        showDialog(DLGPROGRESS);
        new Thread(new CostLoader(this)).start();
      }
      break;
    case R.id.btn_internet:
      if (busy == 0)
      {
        busy = 1;
        if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 7;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 4;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 5;
        }
        else if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 6;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 1;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 2;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 3;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 0;
        }
        Log.v("ApplicationAuditCost", "Current List " + filterMode);
        showDialog(DLGPROGRESS);
        new Thread(new InternetLoader(this)).start();
      }
      break;
    case R.id.btn_privacy:
      if (busy == 0)
      {
        busy = 1;
        if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 7;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 4;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 5;
        }
        else if ((this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 6;
        }
        else if ((this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 1;
        }
        else if ((!this.costToggle.isChecked()) && (this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 2;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (this.internetToggle.isChecked()))
        {
          filterMode = 3;
        }
        else if ((!this.costToggle.isChecked()) && (!this.privacyToggle.isChecked()) && (!this.internetToggle.isChecked()))
        {
          filterMode = 0;
        }
        Log.v("ApplicationAuditCost", "Current List " + filterMode);
        showDialog(DLGPROGRESS);
        new Thread(new PrivacyLoader(this)).start();
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Wires the three toggles to onClick and the list rows to the two click listeners, then starts
   * the first scan behind the progress dialog.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // It must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.nxau_application_audit_cost);
    this.listView = ((ListView)findViewById(android.R.id.list));
    this.costToggle = ((ToggleButton)findViewById(R.id.btn_cost));
    this.internetToggle = ((ToggleButton)findViewById(R.id.btn_internet));
    this.privacyToggle = ((ToggleButton)findViewById(R.id.btn_privacy));
    this.costToggle.setOnClickListener(this);
    this.internetToggle.setOnClickListener(this);
    this.privacyToggle.setOnClickListener(this);
    // Reset here because filterMode is static and may still hold the mode chosen in an earlier
    // instance.
    filterMode = 0;
    this.listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    this.listView.setOnItemClickListener(new ItemClickListener(this));
    // The first load runs through InitialLoader, and busy is not set for it.
    showDialog(DLGPROGRESS);
    new Thread(new InitialLoader(this)).start();
  }
  
  /**
   * Called by the activity's managed-dialog mechanism the first time showDialog(DLGPROGRESS) runs;
   * later showDialog and dismissDialog calls reuse the same Dialog. It builds a translucent dialog
   * with no title from the custom layout; the back key cancels it through CancelListener, which
   * leaves the running scan alone. Any other id, or an exception while building, returns null.
   */
  public Dialog onCreateDialog(int id)
  {
	  switch (id)
	  {
	  case DLGPROGRESS:
    try
    {
      Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.custom_progress_dialog);
      dialog.setCancelable(true);
      dialog.setOnCancelListener(new CancelListener(this));
      return dialog;
    }
    catch (Exception e)
    {
    	e.printStackTrace();
     }
    }
    return null;
  }
  /**
   * Only defers to the superclass, so no new scan runs when the activity comes back to the
   * foreground.
   */
  protected void onRestart()
  {
    super.onRestart();
  }
}
