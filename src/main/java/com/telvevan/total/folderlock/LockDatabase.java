package com.telvevan.total.folderlock;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * tblHideLog: one row per hidden item, path = the hidden copy, priv_Path = the place it came
 * from, flag = FolderLockConfig.STATE_STARTED while it is hidden.
 */
public class LockDatabase extends SQLiteOpenHelper {
	SQLiteDatabase database;

	public LockDatabase(Context context) {
		super(context, "NXFOLDERLOCK", null, 1);
		database = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE tblHideLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, priv_Path TEXT, flag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// returns the new row's id, -1 on failure
	final long addRecord(String path, String privPath) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("priv_Path", privPath);
		values.put("flag", FolderLockConfig.STATE_STARTED);
		return database.insert("tblHideLog", null, values);
	}

	final boolean removeRecord(Integer id) {
		return database.delete("tblHideLog", "_id = ?", new String[] { String.valueOf(id) }) > 0;
	}
}
