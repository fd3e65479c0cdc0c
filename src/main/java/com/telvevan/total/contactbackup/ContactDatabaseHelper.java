/*
 * Creates the local SQLite database "NXCONTACT" at version 1 the first time it is opened, and
 * seeds it with default rows. onCreate builds four tables: a single-row contact counter, stored
 * vCards with their MD5 and status flags, key/value configuration, and user details. It then fills
 * the configuration with the device IMEI, model name and product key, plus three default settings,
 * under fixed ids 1 to 6.
 */
package com.telvevan.total.contactbackup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.telvevan.scan.DeviceDatabase;

import java.util.ArrayList;

public final class ContactDatabaseHelper extends SQLiteOpenHelper {

	Context context;
	SQLiteDatabase db;
	ArrayList pendingContacts;
	String telephonyServiceName;
	TelephonyManager telephonyManager;
	FileLogger logger;

	public ContactDatabaseHelper(Context context) {
		super(context, "NXCONTACT", null, 1);
		this.pendingContacts = new ArrayList();
		this.context = context;
		this.logger = new FileLogger(this.context);
	}

	/**
	 * Runs once per database file. Exceptions are caught here rather than thrown, so a failure
	 * part-way still counts as a completed creation: the tables exist, later default rows are
	 * missing, and onCreate is not called again for that file.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

		Log.v("MyOpenHelper", "onCreate");
		try
		{
			this.db = db;

			// query for tblMaxContects creation
			String tbMaxContacts = "CREATE TABLE IF NOT EXISTS tblMaxContects (_id INTEGER PRIMARY KEY AUTOINCREMENT,numberofcontects INTEGER)";

			// execute query
			db.execSQL(tbMaxContacts);

			// query for tblBlobContects creation
			String tbBlobContacts = "CREATE TABLE IF NOT EXISTS tblBlobContects (_id INTEGER PRIMARY KEY AUTOINCREMENT,contect_id TEXT,contect TEXT,MD5 TEXT,is_uploded TEXT,is_updated TEXT,is_new_added TEXT)";

			// execute query
			db.execSQL(tbBlobContacts);

			// query for tblConfiguration creation
			String tbConfiguration = "CREATE TABLE IF NOT EXISTS tblConfiguration (configuration_id INTEGER PRIMARY KEY AUTOINCREMENT,key_value TEXT,map_value TEXT)";

			// query for tblUserDetails creation
			String tbUserDetail = "CREATE TABLE IF NOT EXISTS tblUserDetails  (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,password TEXT,product_key TEXT,imei TEXT,mobile_no TEXT)";
			// execute query
			db.execSQL(tbConfiguration);
			// execute query
			db.execSQL(tbUserDetail);
			// Seeds the single counter row with id 1 and a count of 0.
			db.execSQL("insert into tblMaxContects values(1,0)");

			String productKey = DeviceDatabase
					.getAntiTheftNumber("ProKey", this.context);

			if (productKey != null) 
			{
				// The 16-character length test only affects logging; the key is stored below
				// whether or not it passes.
				if (productKey.length() != 16) 
				{
					Toast.makeText(this.context, "Invalid Product Key", 1);
					Log.v("MyOpenHelper", "Invalid Product Key");
					Log.v("MyOpenHelper", productKey);
				} 
				else 
				{
					Log.v("MyOpenHelper", "Product Key :: OK");
				}

			} 
			else 
			{
				Log.v("MyOpenHelper", "NULL Product Key");
			}

			this.telephonyServiceName = Context.TELEPHONY_SERVICE;
			this.telephonyManager = ((TelephonyManager) this.context
					.getSystemService(this.telephonyServiceName));

			// getDeviceId needs the READ_PHONE_STATE permission. Without it a SecurityException is
			// thrown here, and none of the configuration rows below are inserted.
			String imeiNumber = this.telephonyManager.getDeviceId();
			// The configuration rows get ids 1 to 6 in this order: imei, device_name, productkey,
			// flag, login_status, last_sync_date. String.valueOf stores a null IMEI, model or key
			// as the text "null".
			String deviceName = Build.MODEL;

			// default vaues
			db.execSQL("insert into tblConfiguration  values(1,'imei',?)", new Object[] { String.valueOf(imeiNumber) });
			db.execSQL("insert into tblConfiguration values(2,'device_name',?)", new Object[] { String.valueOf(deviceName) });
			db.execSQL("insert into tblConfiguration values(3,'productkey',?)", new Object[] { String.valueOf(productKey) });
			db.execSQL("insert into tblConfiguration values(4,'flag','false')");
			db.execSQL("insert into tblConfiguration values(5,'login_status','false')");
			db.execSQL("insert into tblConfiguration values(6,'last_sync_date','NA')");

			Log.v("MyOpenHelper", "on crate befour getVcardString");

		}
		catch (Exception e1)
		{
		    logger.writeLog("\n Class :  MyOpenHepler \n  Line88" + e1.toString());
			Log.v("MyOpenHelper",String.valueOf(e1.getMessage()));
	
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database,
			int oldVersion, int newVersion) {
	}

}
