/*
 * Reacts to changes in the device contacts at most once per ten seconds and captures newly added
 * contacts for backup. On an accepted change it compares the provider's contact count with the
 * count kept through the service's backupManager, then stores the new count. When the count grew,
 * it reads the last contact's vCard, hashes it with MD5 and saves it locally for ServiceUploadTask
 * to send. It uses the service's backupManager and errorLogger.
 */
package com.telvevan.total.contactbackup;

import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

final class ContactObserver extends ContentObserver {

	long lastEventTime = 0L;

	/**
	 * Set only after a full check ends, so the interval is counted from the end of the previous
	 * check.
	 */
	long lastCheckTime = 0L;

	/**
	 * Notifications arriving within this many milliseconds of the last check are dropped, not
	 * deferred.
	 */
	long minIntervalMillis = 10000L;

	final MyServices service;

	public ContactObserver(MyServices service) {
		// A null Handler makes onChange run on whichever thread delivers the notification, not on
		// the main thread.
		super(null);
		this.service = service;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

		if (selfChange == false) {
			Log.v("ContentObserver", "---> [onChange]");
			Log.e("ContactObserver", "Selfchange false");
			this.lastEventTime = System.currentTimeMillis();

			// For example, a check that ended at 50,000 ms drops a change at 55,000 (a 5,000 ms
			// difference) but handles one at 61,000 (an 11,000 ms difference).
			if (this.lastEventTime - this.lastCheckTime > this.minIntervalMillis) 
			{
				
				int countofdatabse = this.service.backupManager.getMaxContacts();
				Log.v("ContactObserver","countmax of databse : " + countofdatabse);
				
				Cursor cursor = this.service.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,null, null, null);
				Log.v("getVcardString", "Total contacts by CONTENT_URI"	+ cursor.getCount());				
				boolean isActionInsert = true;
				// Only the counts are compared: equal means an edit, fewer means a deletion, more
				// means an insertion. One add plus one delete between checks therefore looks like
				// an edit.
				if (cursor.getCount() == countofdatabse) 
				{
					Log.v("ContactObserver", "Record Updated");
					isActionInsert = false;
				} 
				else if (cursor.getCount() < countofdatabse) 
				{
					Log.v("ContactObserver", "Record Deleted");
					isActionInsert = false;
				}
				else 
				{
					isActionInsert = true;
					Log.v("ContactObserver", "Record inserted");
				}
				
				/*set new count of contect in database */
				this.service.backupManager.updateMaxContacts(cursor.getCount());
				// The count was stored before the vCard is read, so if the read fails, the next
				// change sees equal counts and does not retry it.
				if(isActionInsert)
				 {		
					 // Takes the last row of the unsorted query as the new contact and fetches its
					 // vCard through the lookup key.
					 cursor.moveToLast();
					 String id = cursor.getString(cursor.getColumnIndex("_id"));
					 String lookUpKey = cursor.getString(cursor.getColumnIndex("lookup"));					 
					 Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookUpKey);
					 AssetFileDescriptor fd;
					 FileInputStream fis = null;				
					 try 
						{			
							fd = this.service.getContentResolver().openAssetFileDescriptor(uri, "r");
							fis = fd.createInputStream();				
							// read to the end: the provider may declare no length, and one read may return less
							ByteArrayOutputStream buf = new ByteArrayOutputStream();
							byte[] chunk = new byte[4096];
							for (int n; (n = fis.read(chunk)) != -1;)
								buf.write(chunk, 0, n);
							String VCard = buf.toString();
							// The hash covers the vCard's bytes in the platform default charset
							// and is stored alongside the text.
							String MD5s = Md5Util.md5Hex(VCard.getBytes());
							Log.v("ContactObserver","Contect Inserted  In local database" + VCard);
							this.service.backupManager.upsertContact(id, VCard,MD5s, "false", "true");
						} 
						catch (Exception e) 
						{
						    this.service.errorLogger.writeLog("\n Class : MyServices  \n  Line338" + e.toString());
							e.printStackTrace();
						}
						finally 
						{
							try 
							{
								if (fis != null)
									fis.close();
							} catch (IOException e) 
							{
							 this.service.errorLogger.writeLog("\n Class : MyServices  \n  Line354" + e.toString());
								e.printStackTrace();
							}
			
						}			 
		      }
		cursor.close();
		this.lastCheckTime = System.currentTimeMillis();
		}
		}
			  else 
			{
				Log.e("ContactObserver", "Selfchange true");
			}
	}
}
