package com.telvevan.total;

import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * This class handles click events of contact pick button of CAddBlkDlg
 */
final class BlackListContactPickListener implements View.OnClickListener {
	/**
	 * Accessor to CAddBlkDlg instance
	 */
	final CAddBlkDlg addBlkDlg;
	
	/**
	 * Constructor
	 * @param addBlkDlg Accessor to CAddBlkDlg instance
	 */
	BlackListContactPickListener(CAddBlkDlg addBlkDlg)
	{
		this.addBlkDlg = addBlkDlg;
	}

	/**
	 * Overriden method to implement click event handler of contact pick button
	 * @param button Button instance being clicked
	 */
	@Override
	public void onClick(View button) {
		Log.v("CAddBlkDlg", "contacts()");
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
			addBlkDlg.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("CAddBlkDlg", e.getMessage());
			Toast.makeText(addBlkDlg.getApplicationContext(), "Contact are not available for this device", Toast.LENGTH_SHORT).show();
		}
	}
}
