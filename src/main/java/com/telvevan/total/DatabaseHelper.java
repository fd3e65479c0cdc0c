/*
 * Gives the app one SQLite database that ships prebuilt in the assets and is copied into the app's
 * database folder on first use. It then wraps reads and writes on its tables for scan reports,
 * real-time scans, monitored numbers, accounts, device info and call and SMS logs. Callers must
 * run copyDatabaseFromAssets and then openDatabase before any other method, because every query
 * and write goes through the database field that openDatabase sets. onCreate and onUpgrade do
 * nothing, so the schema comes from the asset file, except tblInfo, which createInfoTable can add.
 * Query methods hand back open cursors for the caller to close.
 */
package com.telvevan.total;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/*This class contains all database related atcions*/
public final class DatabaseHelper extends SQLiteOpenHelper{
	
	/**
	 * The name is both the asset file name and the file name on disk; the copy, the existence
	 * check and the open all join these two fields into one path.
	 */
	private static String databaseName = "NXMSDB";
	private static String databasePath = "/data/data/com.telvevan.total/databases/";
	
	/**
	 * Accessor for Application Context
	 */
	private final Context context;
	/**
	 * SQL DB Instance
	 */
	private SQLiteDatabase database;
	
	/**
	 * Constructor
	 * @param context Application context.
	 */
	public DatabaseHelper(Context context) {
		// Version 1 with no cursor factory; since onCreate and onUpgrade are empty, the helper
		// itself never creates or changes tables.
		super(context, databaseName, null, 1);
		this.context = context;

	}
	
	/**
	 * Called when the Database is created for the first time
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}
	
	/**
	 * Called when database is upgrated to next version
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Called to check whether database exists on current machine
	 * @return true|false if database exits or not respectively 
	 */
	private static boolean databaseExists(){

		// A failed open throws SQLiteException and leaves checkDB null, which counts as no
		// database; a handle that does open is closed at once, so the check keeps no connection.
		SQLiteDatabase checkDB = null;
		try {
			checkDB = SQLiteDatabase.openDatabase(databasePath + databaseName, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}
	
	/**
	 * Called to create database from assets
	 */
	public final void copyDatabaseFromAssets() throws IOException {
		// When a file at the path already opens, nothing is copied, so an existing database on the
		// device is never replaced by the asset.
		if(!databaseExists())
		{
			// getReadableDatabase makes the helper create the databases folder and a file there,
			// so the FileOutputStream below has a directory to write into; the copy then
			// overwrites that file byte for byte.
			this.getReadableDatabase();

			{
				InputStream assetsDB = context.getAssets().open(databaseName);

		    	String outFileName = databasePath + databaseName;
		    	OutputStream dbOut = new FileOutputStream(outFileName);
		    	    	
		    	// The asset is copied in 1024-byte chunks until read returns zero or less; an
		    	// IOException from open, read or write goes to the caller.
		    	byte[] buffer = new byte[1024];
		    	int length;
		    	while ((length = assetsDB.read(buffer))>0){
		    		dbOut.write(buffer, 0,length);
		    	}
		    	
		    	//Close the streams
		    	dbOut.flush();
		    	dbOut.close();
		    	assetsDB.close();
			}
		}
	}
	
	public final void openDatabase()
	{
		String databasePathName = databasePath + databaseName;
		
		// Opens read-write by path, separate from the helper's own connection; a missing or
		// unreadable file makes this throw SQLiteException.
		database = SQLiteDatabase.openDatabase(databasePathName, null, SQLiteDatabase.OPEN_READWRITE);
	}
	
	/**
	 * Adds a tblScanReports row with only location and start time; totals and status are written
	 * later by updateScanReport. The result is true whatever insert reports.
	 */
	public final boolean insertScanReport(String filePath,String startTime)
	{
		ContentValues values = new ContentValues();
		values.put("location", filePath);
		values.put("start_time",startTime);
		database.insert("tblScanReports","location",values);
		return true;
	}
	
	/**
	 * Writes totals and status to the row with this scanID, which is joined into the where clause
	 * as text. The key total_scaned has to match the column name exactly as spelled.
	 */
	public final boolean updateScanReport(int scanID,int totalScanned,int totalDetected,int totalRemoved,int totalSkipped,String status)
	{
		ContentValues values = new ContentValues();
		values.put("total_scaned", totalScanned);
		values.put("total_detected", totalDetected);
		values.put("total_removed", totalRemoved);
		values.put("total_skipped", totalSkipped);
		values.put("status", status);
		database.update("tblScanReports", values, "scanID=" + scanID, null);
		return true;
	}
	
	/**
	 * Adds one row per file for a scan, tied to its tblScanReports row through scanID.
	 */
	public final boolean insertScan(int scanID,String fileName,String malwareName,String actionTaken)
	{
		ContentValues values = new ContentValues();
		values.put("scanID", scanID);
		values.put("filename", fileName);
		values.put("malwareName", malwareName);
		values.put("actionTaken", actionTaken);
		database.insert("tblScan", "scanID", values);
		return true;
	}
	
	/**
	 * Only the row whose ACCOUNT is 'AntiTheft' changes, and its ACCOUNT is overwritten with the
	 * given name, so passing any other name moves that row out of the match for later calls.
	 */
	public final boolean updateAccount(String account,String newPass)
	{
		ContentValues values = new ContentValues();
		values.put("ACCOUNT", account);
		values.put("PASS", newPass);
		database.update("tblAccounts", values, "ACCOUNT='AntiTheft'",null);
		return true;
	}
	
	/**
	 * Updates only an existing row with this OBJECT; if none exists, no row is added.
	 * saveDeviceInfo below runs the same update.
	 */
	public final boolean updateDeviceInfo(String object,String value)
	{
		ContentValues values = new ContentValues();
		values.put("OBJECT",object);
		values.put("VALUE",value);
		database.update("tblDeviceInfo", values, "OBJECT=?", new String[] { String.valueOf(object) });
		return true;
	}
	
	/**
	 * Same update as updateDeviceInfo: an absent OBJECT leaves the table unchanged.
	 */
	public final boolean saveDeviceInfo(String object,String value)
	{
		ContentValues values = new ContentValues();
		values.put("OBJECT",object);
		values.put("VALUE",value);
		database.update("tblDeviceInfo", values, "OBJECT=?", new String[] { String.valueOf(object) });
		return true;
	}
	
	/**
	 * Appends to tblInfo, which must already exist, for example through createInfoTable; no
	 * null-column hack is given.
	 */
	public final boolean insertInfo(String object,String value,String type)
	{
		ContentValues values = new ContentValues();
		values.put("OBJECT",object);
		values.put("VALUE",value);
		values.put("TYPE",type);
		database.insert("tblInfo", null, values);
		return true;
	}
	
	/**
	 * Adds one SMS log row; time is the null-column hack used if all values were empty.
	 */
	public final boolean insertSmsReport(String time,String name,String number,String msg)
	{
		ContentValues values = new ContentValues();
		values.put("time",time);
		values.put("NAME",name);
		values.put("number",number);
		values.put("message",msg);
		database.insert("SMSReport", "time", values);
		return true;
	}
	
	/**
	 * Changes actionTaken only on the row matching both the scanID and the file name.
	 */
	public final boolean updateScanAction(int scanID,String fileName,String action)
	{
		ContentValues values = new ContentValues();
		values.put("actionTaken",action);
		database.update("tblScan", values, "scanID=" + scanID +" AND filename = ?", new String[] { String.valueOf(fileName) });
		return true;
	}
	
	public final boolean insertCallReport(String time,String name,String number)
	{
		ContentValues values = new ContentValues();
		values.put("time",time);
		values.put("NAME",name);
		values.put("number",number);
		database.insert("CALLReport", "time", values);
		return true;
	}
	
	/**
	 * Empties both scan tables; the tables themselves remain.
	 */
	public final boolean clearScans()
	{
		database.delete("tblScan",null,null);
		database.delete("tblScanReports",null,null);
		return true;
	}

	public final boolean clearRealTimeScans()
	{
		database.delete("tblRealTimeScan",null,null);
		return true;
	}
	
	/**
	 * Reads the column's MAX as text and parses it. An empty table gives a NULL max, so the result
	 * stays 0; ids 3, 7 and 12 give 12. Table and field names go into the SQL as written, so they
	 * must be valid identifiers, and a non-integer max makes parseInt throw NumberFormatException.
	 */
	public final int queryMaxId(String tableName,String fieldName)
	{
		int returnId = 0;
		String query = "Select MAX(" + fieldName +") from " + tableName;
		Cursor c = database.rawQuery(query, null);
		if(c != null)
		{
			if(c.getCount()!=0)
			{
				if(c.getColumnCount()!=0)
				{
					c.moveToFirst();
		    		String maxID = c.getString(0);
		    		c.close();
		    		if(maxID != null)
		    		{
		    			if(maxID.length()!=0)
		    			{
		    				returnId = Integer.parseInt(maxID);
		    			}
		    		}
				}
			}
		}
		return returnId;
	}
	
	/**
	 * Deletes every row; the table is kept.
	 */
	public boolean deleteTable(String tablename)
	{
		database.delete(tablename, null, null);
		return true;
	}
	
	/**
	 * scanID is joined into the SQL as text; the caller closes the cursor.
	 */
	public Cursor queryScanReport(int scanID)
	{
		String query="Select * from tblScanReports" + " Where(scanID="+scanID +")";
		return database.rawQuery(query, null);
	}
	
	/**
	 * The pattern is wrapped in %, so any TYPE containing typ matches; for example 'Notify'
	 * matches both AntiTheptNotify1 and AntiTheptNotify2. Any % or _ inside typ also acts as a
	 * wildcard.
	 */
	public Cursor queryMonitorByType(String typ)
	{
		String query="Select NAME,MOBNO,TYPE from tblMonitor Where(TYPE like ?)";
		return database.rawQuery(query, new String[] { "%" + typ + "%" });
	}
	
	/**
	 * Substring match on the number, so '123' matches every MOBNO containing those digits.
	 */
	public Cursor queryMonitorByMobno(String mobno)
	{
		String query="Select * from tblMonitor Where(MOBNO like ?)";
		return database.rawQuery(query, new String[] { "%" + mobno + "%" });
	}
	
	/**
	 * TYPE uses LIKE with no added %, so it matches typ as a whole, ignoring ASCII case, while
	 * VALUE must be equal; true means at least one row matched.
	 */
	public boolean hasInfo(String value , String typ)
	{
		boolean result = false;
		String query="Select _ID,OBJECT,VALUE,TYPE from tblInfo Where(TYPE like ? AND VALUE=?)";
		Cursor c=database.rawQuery(query, new String[] { String.valueOf(typ), String.valueOf(value) });
		if (c!=null && c.getCount()!=0)
		{
			result = true;
		}
		return result;
		
	}
	
	/**
	 * Returns every row and column of the named table, whose name goes into the SQL unchanged.
	 */
	public Cursor queryTable(String table)
	{
		String query="Select * from " + table;
		return database.rawQuery(query, null);
	}
	
	/**
	 * All columns for one OBJECT; queryDeviceInfoByObject returns only OBJECT and VALUE.
	 */
	public Cursor queryDeviceInfo(String obj)
	{
		String query="Select * from tblDeviceInfo" + " Where( OBJECT=?)";
		return database.rawQuery(query, new String[] { String.valueOf(obj) });
	}
	
	public Cursor queryDeviceInfoByObject(String obj)
	{
		String[] column = {"OBJECT","VALUE"};

        Cursor cursor = database.query("tblDeviceInfo", // a. table
                column, // b. column names
                "OBJECT=?", // c. selections 
                new String[] { obj }, // d. selections args
                null, // e. group by
                null, // f. having
                null); // g. order by
        return cursor;
	}
	
	
	/**
	 * Rows with TYPE AntiTheptBuddies, the type that updateMonitor writes.
	 */
	public Cursor queryBuddies()
	{
		String query="Select * from tblMonitor Where(TYPE ='AntiTheptBuddies')";
		return database.rawQuery(query, null);
	}
	
	public Cursor queryScan(int scanID)
	{
		String query="Select * from tblScan" + " Where(scanID="+scanID +")";
		return database.rawQuery(query, null);
	}
	
	/**
	 * actionTaken 2 rows; countRealTimeDetections counts this same set and markPackageUninstalled
	 * removes rows from it by setting 3.
	 */
	public Cursor querySkippedRealTimeScans()
	{
		return database.rawQuery("Select * from tblRealTimeScan Where(actionTaken=2)",null);
	}
	
	/**
	 * actionTaken is stored as an int, which the queries above compare with 2.
	 */
	public boolean insertRealTimeScan(String pkgName,String fileName,String malwareName,int actionTaken,String time)
	{
		ContentValues cv=new ContentValues();
		cv.put("pkgname", pkgName);
		cv.put("filename", fileName);
		cv.put("malwareName", malwareName);
		cv.put("actionTaken", actionTaken);
		cv.put("time", time);
		database.insert("tblRealTimeScan","scanID", cv);
		return true;
	}
	
	/**
	 * Sets actionTaken 3 on every row of this package, so they drop out of the actionTaken=2
	 * queries and count.
	 */
	public boolean markPackageUninstalled(String packageName)
	{
		ContentValues cv=new ContentValues();
		cv.put("actionTaken", 3);
		database.update("tblRealTimeScan", cv, "pkgname = ?", new String[] { String.valueOf(packageName) });
		return true;
	} 
	
	/**
	 * Counts by loading the matching rows and closes the cursor before returning.
	 */
	public int countRealTimeDetections()
	{
		Cursor c= database.rawQuery("Select * from tblRealTimeScan Where(actionTaken=2)",null);
		int iCount =  c.getCount();
		c.close();
		return iCount;
	}
	
	/**
	 * Adds one monitored number; nothing stops a duplicate MOBNO.
	 */
	public boolean insertMonitor(String mobno,String name,String type)
	{
		
		ContentValues cv=new ContentValues();
		cv.put("MOBNO", mobno);
		cv.put("NAME", name);
		cv.put("TYPE", type);
		database.insert("tblMonitor",null, cv);
		return true;
	}
	
	/**
	 * Removes every row whose MOBNO equals the given number exactly.
	 */
	public boolean deleteMonitor(String mobno)
	{
		String whereclause = "MOBNO= ?";
		database.delete("tblMonitor",whereclause, new String[] { String.valueOf(mobno) });
		return true;
	}
	
	/**
	 * Reads PASS from every row without a filter; UnlockButtonListener uses only the first row.
	 */
	public Cursor queryAccounts()
	{
		String[] column = {"PASS"};

        Cursor cursor = database.query("tblAccounts", // a. table
                column, // b. column names
                null, // c. selections 
                null, // d. selections args
                null, // e. group by
                null, // f. having
                null); // g. order by
        return cursor;
	}
	
	/**
	 * _ID 2 is a fixed slot that is only updated, so that row must already exist for anything to
	 * change.
	 */
	public boolean updateMonitorSlot2(String name,String mobno)
	{
		ContentValues cv=new ContentValues();
		cv.put("_ID", 2);
		cv.put("NAME", name);
		cv.put("MOBNO", mobno);
		cv.put("TYPE", "AntiTheptNotify2");
		database.update("tblMonitor",cv,"_ID=2",null);
		return true;
	}
	
	/**
	 * Rows _ID 1 and 2 are the notify slots, so buddies are addressed at buddyIndex + 2; for
	 * example index 1 updates _ID 3. Update only, so the row must exist.
	 */
	public boolean updateMonitor(int buddyIndex,String name,String mobno)
	{
		ContentValues cv=new ContentValues();
		cv.put("NAME", name);
		cv.put("MOBNO", mobno);
		cv.put("TYPE", "AntiTheptBuddies");
		database.update("tblMonitor",cv,"_ID="+(buddyIndex+2),null);
		return true;
	}
	
	/**
	 * Reads the fixed slot written by updateMonitorSlot2.
	 */
	public Cursor queryMonitorSlot2()
	{
		return database.rawQuery("Select NAME,MOBNO,TYPE from tblMonitor Where(_ID=2)",null);
	}
	
	/**
	 * Same fixed-slot update as slot 2, on _ID 1 with type AntiTheptNotify1.
	 */
	public boolean updateMonitorSlot1(String name,String mobno)
	{
		ContentValues cv=new ContentValues();
		cv.put("_ID", 1);
		cv.put("NAME", name);
		cv.put("MOBNO", mobno);
		cv.put("TYPE", "AntiTheptNotify1");
		database.update("tblMonitor",cv,"_ID=1",null);
		return true;
	}
	
	public Cursor queryMonitorSlot1()
	{
		return database.rawQuery("Select NAME,MOBNO,TYPE from tblMonitor Where(_ID=1)",null);
	}
	
	/**
	 * Rows whose TYPE contains REG anywhere.
	 */
	public Cursor queryRegMonitors()
	{
		String query="Select * from tblMonitor Where(TYPE like '%REG%')";
		return database.rawQuery(query, null);
	}
	
	/**
	 * IF NOT EXISTS means repeated calls leave an existing table and its rows as they are; any
	 * exception is printed and turned into false.
	 */
	public boolean createInfoTable()
	{
		try
		{
			String query = "CREATE TABLE IF NOT EXISTS tblInfo(_ID INTEGER PRIMARY KEY AUTOINCREMENT,OBJECT VARCHAR NOT NULL,VALUE VARCHAR NOT NULL,TYPE VARCHAR NOT NULL )";
			database.execSQL(query);
		}
		catch(SQLException e)
		{
			e.printStackTrace();
			return false;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Whole SMS log; the caller closes the cursor.
	 */
	public Cursor querySmsReports()
	{
		return database.rawQuery("Select * from SMSReport",null);
	}
	
	/**
	 * Whole call log; the caller closes the cursor.
	 */
	public Cursor queryCallReports()
	{
		return database.rawQuery("Select * from CALLReport",null);
	}
	
	/**
	 * @see android.database.sqlite.SQLiteOpenHelper#close()
	 */
	@Override
	public synchronized void close() {
		// Closes the connection from openDatabase as well as the helper's own; the null check
		// covers a helper that was never opened.
		if(database != null)
			database.close();
		super.close();
	}

	/**
	 * Reads the field set by openDatabase, so it must run after that call.
	 */
	public boolean isOpen() {
		return this.database.isOpen();
	}
}
