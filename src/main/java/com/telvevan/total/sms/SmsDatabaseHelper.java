/*
 * Opens the app's SQLite database named SmsBlocker at schema version 1. On first creation, it
 * builds every table the app uses and seeds its fixed settings and configuration rows. Other
 * classes read and write these tables through this helper.
 */
package com.telvevan.total.sms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class SmsDatabaseHelper extends SQLiteOpenHelper {
    ArrayList entries = new ArrayList<>();

    public SmsDatabaseHelper(Context context) {
        // onUpgrade is empty, so raising this version number opens the database without altering
        // its tables or data.
        super(context, "SmsBlocker", null, 1);
    }

    // Creates all tables and seeds the default settings; failures are ignored.
    @Override
    public final void onCreate(SQLiteDatabase database) {
        // All statements share one try block, so the first failing statement skips every later
        // table and seed row.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS tblsms (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg TEXT,date TEXT,time TEXT,from_or_to TEXT,sms_type INTEGER,block_id INTEGER,read INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tbl_block_master (_id INTEGER PRIMARY KEY AUTOINCREMENT,number TEXT,name TEXT,passwordId INTEGER,max_time TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tbl_backup_list (_id INTEGER PRIMARY KEY AUTOINCREMENT,number TEXT,name TEXT,type_of_contect INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tbl_password_master (_id INTEGER PRIMARY KEY AUTOINCREMENT,group_name TEXT,password TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tblConfiguration (configuration_id INTEGER PRIMARY KEY AUTOINCREMENT,key_value TEXT,map_value TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tblSmsShuduler (_id INTEGER PRIMARY KEY AUTOINCREMENT,msg TEXT,numbers TEXT,time TEXT,status TEXT,type_of_shuduler INTEGER,is_one_time TEXT)");
            database.execSQL("CREATE TABLE IF NOT EXISTS tblsetting (_id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT,password TEXT,is_auto_backup INTEGER,is_all_contect_backup INTEGER)");
            database.execSQL("CREATE TABLE IF NOT EXISTS backup_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,last_backup_id INTEGER,last_backup_id_private INTEGER)");
            // IsBackUpOnGmail marks upload state: rows with 0 are picked up by the backup timer
            // task, which sets the flag to 1 after a successful upload.
            database.execSQL("CREATE TABLE IF NOT EXISTS tbl_sms_backup (_id INTEGER PRIMARY KEY AUTOINCREMENT,body TEXT,date TEXT,address TEXT,type INTEGER,read INTEGER,IsBackUpOnGmail INTEGER)");
            // Seeds the single settings row with id 1 and both backup flags at 0; the values
            // follow the tblsetting column order.
            database.execSQL("insert into tblsetting values(1,'','',0,0)");
            database.execSQL("insert into backup_log values(1,0,0)");
            // Configuration rows are fixed key and value pairs with ids 1 to 5, all stored as
            // text.
            database.execSQL("insert into tblConfiguration values(1,'signin_status_sms_blocker','false')");
            database.execSQL("insert into tblConfiguration values(2,'last_login_time','false')");
            database.execSQL("insert into tblConfiguration values(3,'is_first_time','1')");
            database.execSQL("insert into tblConfiguration values(4,'is_first_time_private_sms','1')");
            database.execSQL("insert into tblConfiguration values(5,'is_first_time_sms_shuduler','1')");
        } catch (Exception e) {}
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {}
}
