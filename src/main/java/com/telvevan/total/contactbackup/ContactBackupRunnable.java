/*
 * Backs up each row of the activity's contact cursor: it reads the contact's vCard from the
 * contacts provider, hashes it with Md5Util, and upserts the id, vCard and hash through a new
 * ContactDataHelper, posting one progress update per row. A failure on a row sets
 * activity.syncSuccess to false but does not stop the loop. Afterwards it dismisses the backup
 * dialog, writes configuration rows 4 and 6, records contactCount and posts FinishBackupRunnable.
 */
package com.telvevan.total.contactbackup;

import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

final class ContactBackupRunnable implements Runnable {

	final ContentProviderActivity activity;
	
	/**
	 * Recorded through updateMaxContacts after the loop; the loop itself runs to the cursor's own
	 * count.
	 */
	private final Integer contactCount;
	
	ContactBackupRunnable(ContentProviderActivity activity,
						Integer contactCount) {
		this.activity = activity;
		this.contactCount = contactCount;
	}
	
	@Override
	public final void run() {

		String vcardString = "";
		
		FileInputStream fis = null;
		// Starts as true and is cleared by any failure below, so afterwards it tells whether every
		// row succeeded.
		activity.syncSuccess = true;
		// The loop reads from wherever the cursor sits now, so the cursor must already be on the
		// first row.
		activity.backupIndex = 0;
		String id = null;
		// backupIndex counts passes, not successes, so the loop ends after getCount() rows even when
		// rows fail.
		while (activity.backupIndex < activity.contactCursor.getCount()) {
			AssetFileDescriptor fd = null;
			try {
				// Static so that ProgressUpdateRunnable can read it when its post runs, by which
				// time it may have moved on.
				ContentProviderActivity.backupProgress = activity.backupIndex;
				Uri uri = null;
				try {
					id = null;
					id = activity.contactCursor.getString(
							activity.contactCursor.getColumnIndex
							(ContactsContract.Contacts._ID));

					String lookupKey = activity.contactCursor.getString(
							activity.contactCursor.getColumnIndex(
									ContactsContract.Contacts.LOOKUP_KEY));

					uri = Uri.withAppendedPath(
								ContactsContract.Contacts.CONTENT_VCARD_URI, 
								lookupKey);
				} catch (Exception ex1) {
					// When this happens, uri stays null, so opening it below also throws and the
					// same row is logged a second time.
					activity.syncSuccess = false;
					activity.errorLogger.writeLog("\n Class : ContentProviderActivity " 
												+ "  \n" + "  Line" + 602
												+ ex1.toString());
					Log.v("ContentProviderActivity",
							"[**** EXCEPTION-ContentProviderActivity.java Line 602  ***** "
									+ ex1.getMessage());
				}

				fis = null;
				try {
					fd = activity.getApplicationContext()
										.getContentResolver()
										.openAssetFileDescriptor(uri, "r");
					fis = fd.createInputStream();

					// read to the end: the provider may declare no length, and one read may return less
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] chunk = new byte[4096];
					for (int n; (n = fis.read(chunk)) != -1;)
						buf.write(chunk, 0, n);
					// Decoded and re-encoded with the platform default charset, and the hash
					// covers those re-encoded bytes.
					vcardString = buf.toString();
					String md5hash = Md5Util.md5Hex(vcardString
							.getBytes());

					// Replaced on every row that gets this far, so the code after the loop uses
					// the last helper made.
					activity.backupManager = new ContactDataHelper(
							activity.getApplicationContext());
					boolean flag = activity.backupManager
							.upsertContactKeepUpload(
									id,
									vcardString, md5hash,
									"false", "false");

					if (flag)
						Log.v("ContentProviderActivity",
								"[insertInToBlobContects SUCCESS] " + id);
					else {
						activity.syncSuccess = false;
						Log.v("ContentProviderActivity",
								"[insertInToBlobContects FAILED] "
										+ vcardString);
					}
				} catch (Exception ex1) {
					activity.syncSuccess = false;
					activity.errorLogger
							.writeLog("\n Class : ContentProviderActivity "
									+ "  \n" + "  Line" + 641
									+ ex1.toString());
					Log.v("ContentProviderActivity",
							"[**** EXCEPTION-ContentProviderActivity.java Line 231  *****"
									+ ex1.toString());
					ex1.printStackTrace();
				} finally {
					try {
						if (fis != null) {
							fis.close();
						}
					} catch (IOException e) {
						activity.syncSuccess = false;
						Log.v("ContentProviderActivity",
							"[**** EXCEPTION-ContentProviderActivity.java Line 249  *****");
						e.printStackTrace();
						activity.errorLogger
						.writeLog("\n Class :  ContentProviderActivity \n  Line"
										+ 661 + " " + e.toString());
					}
				}

				try {
					// Advanced whether or not the work above failed, so the next pass reads the
					// next row.
					activity.contactCursor.moveToNext();
				} catch (Exception ex1) {
					activity.syncSuccess = false;
					Log.v("ContentProviderActivity",
						"[**** EXCEPTION-ContentProviderActivity.java Line 250  *****");
					ex1.printStackTrace();
				}
				activity.progressHandler.post(
						new ProgressUpdateRunnable(this));
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
			// Sits outside the outer try, so no exception in the body can keep the loop on the
			// same count.
			activity.backupIndex++;
		}

		try {
			activity.backupDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// add in DB: mark the backup as done
		ContactDataHelper helper = activity.backupManager;
		// Reopened read-write from databasePath if it is closed; each block closes it after its
		// update, so the next block checks again.
		if (!helper.database.isOpen()) {
			helper.database = SQLiteDatabase.openDatabase(helper.databasePath,
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		try {
			ContentValues values = new ContentValues();
			values.put("map_value", "true");
			// update returns the number of rows changed, which is 0 if row 4 is missing; any
			// exception is dropped.
			Log.v("updateStatus tblConfiguration ",
					"no of row upadated "
							+ helper.database.update("tblConfiguration", values, " rowId = 4 ", null));
			helper.database.close();
		} catch (Exception e) {
		}

		// store the date of this backup
		helper = activity.backupManager;
		String backupDate = activity.dateStamp.toString();
		if (!helper.database.isOpen()) {
			helper.database = SQLiteDatabase.openDatabase(helper.databasePath,
					null, SQLiteDatabase.OPEN_READWRITE);
		}
		try {
			ContentValues values = new ContentValues();
			values.put("map_value", backupDate);
			Log.v("updateStatus tblConfiguration ",
					"no of row upadated "
							+ helper.database.update("tblConfiguration", values, " rowId = 6", null));
			helper.database.close();
		} catch (Exception e) {
		}

		activity.backupManager.updateMaxContacts(
				contactCount);

		activity.progressHandler.post(
				new FinishBackupRunnable(this));

		Log.v("ContentProviderActivity", " bsussess " + activity.syncSuccess);
	}
}
