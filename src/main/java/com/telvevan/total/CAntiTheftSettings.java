/*
 * Builds the anti-theft settings list of eight rows, stored at indexes 0 to 7 of itemList, and
 * shows the live state of two of them: block on SIM change and uninstallation protection.
 * ToggleListAdapter draws the rows and AntiTheftItemClickListener handles clicks. onCreateDialog
 * builds the help dialogs for ids 0 to 2 and opens the notify screen for id 5. onActivityResult
 * handles request codes 47 and 48 and refreshes row 7 after code 47.
 */
package com.telvevan.total;

import android.app.Dialog;
import android.app.ListActivity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevan.scan.DeviceDatabase;
import com.telvevan.total.policy.DeviceAdminReceiverNx;

import java.util.ArrayList;
import java.util.List;

public class CAntiTheftSettings extends ListActivity {
	/**
	 * Static and set in onCreate. onCreateDialog builds every dialog on it, so it must be set
	 * before any dialog is created.
	 */
	static Context context;
	CheckBox simChangeCheckBox;
	Bitmap icon1, icon2;
	ListView listView;
	DevicePolicyManager devicePolicyManager;
	ComponentName adminComponent;
	/**
	 * After onCreateDialog builds the lock, wipe and locate dialogs, they are kept in these fields
	 * for their listeners.
	 */
	Dialog lockDialog = null, wipeDialog = null, locateDialog = null, spareDialog = null;
	private ArrayList items = null;
	/**
	 * A row's position is its order of addItem calls, and onActivityResult relies on that when it
	 * reads row 7 by index.
	 */
	private List<ListItemData> itemList = new ArrayList<ListItemData>();
	ToggleListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);

			// hide the title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.antitheft_settings);

			context = this;
			setTitle("Anti-Theft Settings");
			icon1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.listitem_icon);
			icon2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.listitem_icon);
			devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

			adminComponent = new ComponentName(this, DeviceAdminReceiverNx.class);

			// enabled is passed as enableNo: 1 means checked, anything else unchecked.
			int enabled = 0;
			String blockSubtitle = "Block device on sim change is disabled";
			// Row 0 is checked only when the stored "BlockOnSimChange" flag is set.
			if (DeviceDatabase.getDeviceFlag("BlockOnSimChange", context)) {
				enabled = 1;
				blockSubtitle = "Block device on sim change is enabled";
			}

			// Only rows 0 and 7 pass View.VISIBLE and a live state. Every other row passes GONE
			// and 0, so it starts unchecked.
			addItem(0, "Block on sim change", blockSubtitle, View.VISIBLE, enabled);
			addItem(1, "Notify Sim Change", "Sim change will be notified to this contact", View.GONE, 0);
			addItem(2, "Lock Device Remotely", "Lock your device in case of lost or theft", View.GONE, 0);
			addItem(3, "Wipe Data Remotely", "Wipe your data in case of lost or theft", View.GONE, 0);
			addItem(4, "Locate Device Remotely", "Track your device in case of lost or theft", View.GONE, 0);
			addItem(5, "Secret code", "Change Secret code", View.GONE, 0);
			addItem(6, "Manage Buddy's", "Manage buddy's contacts", View.GONE, 0);
			String adminSubtitle = "Uninstallation is not protected";
			enabled = 0;
			// Row 7 is on when DeviceAdminReceiverNx is an active device admin.
			if (isAdminActive()) {
				adminSubtitle = "Uninstallation is protected";
				enabled = 1;
			}
			addItem(7, "Uninstallation Protection", adminSubtitle, View.VISIBLE, enabled);
			adapter = new ToggleListAdapter(this, this, itemList);
			setListAdapter(adapter);
			listView = getListView();
			listView.setOnItemClickListener(new AntiTheftItemClickListener(this));

			simChangeCheckBox = (CheckBox) findViewById(R.id.chkSimChg);
			// The checkbox starts from the same notify flag that CAntiTheftNotify reads.
			simChangeCheckBox.setChecked(DeviceDatabase.isSimChangeNotify(context));
			simChangeCheckBox.setOnClickListener(new SettingsCheckBoxListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheftLogin", ex.getMessage());
		}
	}

	/**
	 * Needs both devicePolicyManager and adminComponent, which onCreate sets before its first
	 * call.
	 */
	private boolean isAdminActive() {
		return devicePolicyManager.isAdminActive(adminComponent);
	}

	/**
	 * The three help dialogs reuse the custo_dlg_lockdevice layout with a different title and
	 * text, and only the lock help shows the demo button. Case 5 starts CAntiTheftNotify and
	 * returns null, and any other id also returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 0: // lock device help

			lockDialog = new Dialog(context);
			lockDialog.setContentView(R.layout.custo_dlg_lockdevice);
			lockDialog.setTitle("            Lock Device Remotely            ");

			TextView textbox = (TextView) lockDialog.findViewById(R.id.text);
			textbox.setText("How to lock phone: \r\n" + "In case your device is lost or stolen, please send one SMS to your device to remotely lock your device. The SMS should have action command and your secret code with a space between action command and secret code. \r\n\r\n"
					+ "Example: 'NXLOCK SECRET_CODE'\r\n" + "\r\n");

			Button btnOk = (Button) lockDialog.findViewById(R.id.btnOk);
			btnOk.setOnClickListener(new LockDialogCancelListener(this));

			Button btnDemo = (Button) lockDialog.findViewById(R.id.btnViewDemo);
			btnDemo.setVisibility(View.VISIBLE);
			btnDemo.setOnClickListener(new DemoLockListener(this));

			dialog = lockDialog;
			break;
		case 1: // wipe data help
			wipeDialog = new Dialog(context);
			wipeDialog.setContentView(R.layout.custo_dlg_lockdevice);
			wipeDialog.setTitle("            Wipe Data Remotely            ");
			wipeDialog.setCancelable(true);
			TextView text = (TextView) wipeDialog.findViewById(R.id.text);
			text.setText(
					"How to wipe phone data: \r\n" + "In case your device is lost or stolen, please send one SMS to your device to remotely wipe your device data. The SMS should have action command and your secret code with a space between action command and secret code. \r\n\r\n" + "Example: 'NXWIPE SECRET_CODE'\r\n" + "\r\n");
			Button btn = (Button) wipeDialog.findViewById(R.id.btnOk);
			btn.setOnClickListener(new WipeDialogCancelListener(this));
			dialog = wipeDialog;
			break;
		case 2: // locate device help
			locateDialog = new Dialog(context);
			locateDialog.setContentView(R.layout.custo_dlg_lockdevice);
			locateDialog.setTitle("            Locate Device Remotely            ");
			locateDialog.setCancelable(true);
			TextView t = (TextView) locateDialog.findViewById(R.id.text);
			t.setText(
					"How to track your device: \r\n" + "In case your device is lost or stolen, please send one SMS to your device to track your device. The SMS should have action command and your secret code with a space between action command and secret code. \r\n\r\n" + "Example: 'NXLOCATE SECRET_CODE'\r\n" + "\r\n");
			Button btn1 = (Button) locateDialog.findViewById(R.id.btnOk);
			btn1.setOnClickListener(new LocateDialogCancelListener(this));
			dialog = locateDialog;
			break;

		case 5: // opens the notify screen instead of a dialog
			startActivity(new Intent(getApplicationContext(), CAntiTheftNotify.class));
			break;

		}
		return dialog;
	}

	/**
	 * The item is appended to itemList, so call order fixes the row index. type is stored in the
	 * item and does not set the position.
	 */
	private void addItem(int type, String title, String subTitle, int visibilityId, int enableNo) {
		try {
			boolean on = false;
			if (enableNo == 1)
				on = true;
			itemList.add(new ListItemData(type, title, subTitle, on, visibilityId));
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheftLogin", ex.getMessage());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Row 7 is re-derived from isAdminActive, not from resultCode, so a canceled prompt still
		// shows the real admin state.
		case 47: // enable device admin
			if (resultCode == RESULT_OK) {
				Log.i("CAntiTheftLogin", "Administration enabled!");
			} else {
				Log.i("CAntiTheftLogin", "Administration enable FAILED!");
			}

			// update uninstallation protection status
			// for now uninstallation protection is at
			// list item index 7
			ListItemData item = itemList.get(7);
			String subtitle = "Uninstallation is not protected";
			boolean on = false;
			if (isAdminActive()) {
				subtitle = "Uninstallation is protected";
				on = true;
			}
			item.subtitle = subtitle;
			item.checked = on;
			// The row object was changed in place, so the adapter must be told to redraw it.
			adapter.notifyDataSetChanged();
			return;
		// Code 48 only logs and leaves row 7 as it was. Other request codes do nothing.
		case 48: // disable device admin
			if (resultCode == RESULT_OK) {
				Log.i("CAntiTheftLogin", "Administration disabled!");
			} else {
				Log.i("CAntiTheftLogin", "Administration disable FAILED!");
			}
			return;
		}
	}
}
