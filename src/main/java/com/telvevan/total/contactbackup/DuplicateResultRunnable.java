/*
 * Reports a finished duplicate scan with a toast, showing "No Duplicate Found" when dedupCounter
 * is 0 and otherwise the number removed. It then closes the dedup dialog, and any failure is only
 * printed.
 */
package com.telvevan.total.contactbackup;

import android.widget.Toast;

final class DuplicateResultRunnable implements Runnable {

	final DuplicateScanRunnable scan;
	
	DuplicateResultRunnable(DuplicateScanRunnable scan) {
		this.scan = scan;
	}
	
	@Override
	public final void run() {
		try {
			if (scan.activity.dedupCounter == 0)
				Toast.makeText(scan.activity.getApplicationContext(),
					"No Duplicate Found",
					Toast.LENGTH_LONG).show();
			else
				Toast.makeText(scan.activity.getApplicationContext(),
					scan.activity.dedupCounter + " Duplicate Removed",
					Toast.LENGTH_LONG).show();
			
			scan.activity.dedupDialog.dismiss();
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}
}
