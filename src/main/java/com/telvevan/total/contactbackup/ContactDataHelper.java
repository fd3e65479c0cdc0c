/*
 * Stores contact blobs with their hashes, user details, configuration rows and a maximum contact
 * count in a local SQLite database, and can also delete contacts from the device address book. The
 * constructor opens a writable database through ContactDatabaseHelper. Every public method then
 * reopens the shared handle from databasePath when it is closed, because updateStatus and both
 * upsert methods close it after writing. Contacts enter through upsertContact or
 * upsertContactKeepUpload, are read by getUnuploadedContacts and getAllContacts, flagged by
 * markUploaded, and pruned by deleteDuplicates, which removes them from both the phone and the
 * table. Most methods catch exceptions and report them as null, false or zero.
 */
package com.telvevan.total.contactbackup;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

public final class ContactDataHelper {

    Context context;
    /**
     * Shared handle that every method uses; it is replaced, not reused, once any method has closed
     * it.
     */
    SQLiteDatabase database;
    /**
     * Path used for every reopen, so it has to point at the same database file the constructor
     * opened.
     */
    String databasePath = "/data/data/com.telvevan.total/databases/NXCONTACT";
    public boolean initialized = false;
    /**
     * Receives exception text from deleteContact, getContactCounts and getMaxContacts.
     */
    FileLogger logger;

    public ContactDataHelper(Context context) {
        this.context = context;
        logger = new FileLogger(this.context);
        // The database is opened eagerly here; afterwards it is only ever reopened by path, never
        // through ContactDatabaseHelper again.
        database = new ContactDatabaseHelper(this.context).getWritableDatabase();
    }

    /**
     * Deletes, in one batch through the contacts provider, every raw contact whose CONTACT_ID
     * equals contactId. It returns false only when applyBatch throws RemoteException or
     * OperationApplicationException, so a delete that matches no rows still returns true.
     */
    private boolean deleteContact(Context ctx, Integer contactId) {
        boolean deleted = true;
        try {
            ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                    .withSelection(ContactsContract.RawContacts.CONTACT_ID + "=?", new String[] {
                            contactId.toString()
                    }).build());
            ctx.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException e) {
            logger.writeLog("\n Class : Datahelp  \n  Line 76" + e.toString());
            deleted = false;
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            logger.writeLog("\n Class : Datahelp  \n  Line 84" + e.toString());
            e.printStackTrace();
            deleted = false;
        }
        return deleted;
    }

    /**
     * Matches is_uploded against the text 'false', so the flag is stored and compared as a string.
     * Returns null when the query throws, and the caller must close the returned cursor.
     */
    public final Cursor getUnuploadedContacts() {
        Cursor unUploadedContacts = null;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            unUploadedContacts = database.rawQuery("Select * from tblBlobContects where is_uploded = 'false'", null);
        } catch (Exception e) {
        }

        return unUploadedContacts;
    }

    /**
     * Loads all rows that share the given hash and keeps the first one in cursor order. For each
     * later row it deletes the phone contact with that contect_id and then the local rows with
     * that contect_id. The return value counts only successful phone deletions. For example, three
     * rows with ids 10, 11 and 12 skip 10, delete 11 and 12, and return 2 when both batches
     * succeed. An exception ends the loop and returns the count reached so far.
     */
    public final Integer deleteDuplicates(String MD5) {
        Integer totalcontectsDeleted = 0;
       
        try {
            if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            Cursor temp = database.rawQuery("Select * from tblBlobContects where  MD5 = ? "
                    , new String[] { String.valueOf(MD5) });
            // With zero rows or one row, getCount is at most 1, so the else branch closes the
            // cursor and the method returns 0.
            temp.moveToFirst();

            if (temp.getCount() > 1) {
                // keep the first row, remove every further contact with the same hash
                temp.moveToNext();
                // A do-while is correct here, because a count above 1 guarantees that the
                // moveToNext before it landed on a second row.
                do {

                    // The id is read as an int and turned back into text, both for the provider
                    // delete and for the local delete below.
                    String id = temp.getInt(temp.getColumnIndex("contect_id")) + "";
                    if (deleteContact(context, Integer.valueOf(id))) {
                        Log.v("DELETING_CONTACT", "From Phone " + id);
                        totalcontectsDeleted ++ ;
                    }
                    // The local row is deleted whether or not the phone deletion succeeded, and
                    // the result only decides the log line.
                    if (database.delete("tblBlobContects", "contect_id = '" + id + "'", null) > 0) {
                        Log.v("DELETING_CONTACT", "From Local DB " + id);
                       
                    }
                } while (temp.moveToNext());
            } else {
                temp.close();
            }
        } catch (Exception e) {
        }
        return totalcontectsDeleted;
    }

    /**
     * Writes numberofcontects into every row of tblMaxContects, because the where clause is null.
     * It returns true when at least one row changed. On an empty table it returns false and
     * inserts nothing, and getMaxContacts then still reads 0 from row _id 1.
     */
    public final boolean updateMaxContacts(Integer maxContacts) {
        boolean updated;

        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("numberofcontects", maxContacts);

            if (database.update("tblMaxContects", initialValues, null, null) != 0)
                updated = true;
            else
                updated = false;
        } catch (Exception e) {
            updated = false;
        }
        return updated;
    }

    /**
     * Stores one user row with the name lower-cased. A null user_name throws inside the try and
     * yields false, the same result as a failed insert, which returns -1.
     */
    public final boolean insertUser(String user_name, String password, String prod_key,
            String IMEI, String mobile_no) {

        boolean data_enter;
        try {
            if (!database.isOpen()) {
                database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            user_name = user_name.toLowerCase();
            ContentValues init = new ContentValues();
            init.put("user_name", user_name);
            init.put("password", password);
            init.put("product_key", prod_key);
            init.put("imei", IMEI);
            init.put("mobile_no", mobile_no);

            if (database.insert("tblUserDetails", null, init) != -1)
                data_enter = true;
            else
                data_enter = false;
        } catch (Exception e) {
            data_enter = false;
        }
        return data_enter;
    }

    /**
     * Returns a cursor over all user rows, or null if the query throws.
     */
    public final Cursor getUsers() {
        Cursor users = null;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            users = database.rawQuery("Select * from tblUserDetails", null);

        } catch (Exception e) {
        }

        return users;
    }

    /**
     * Writes the row with configuration_id 7, which getWifiSetting reads and creates.
     */
    public final void updateWifiSetting(Integer status) {
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        ContentValues wifiUpdate = new ContentValues();

        wifiUpdate.put("map_value", status);
        // This is not wrapped in a try. If getWifiSetting has never created configuration_id 7,
        // the update matches zero rows and the status is not stored.
        database.update("tblConfiguration", wifiUpdate, "configuration_id = 7", null);
    }

    /**
     * Writes status into the configuration row with rowId 3 and then closes the shared database,
     * so the next call from any method reopens it by path. Errors are swallowed and nothing is
     * returned.
     */
    public final void updateStatus(String status) {
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            ContentValues temp = new ContentValues();
            temp.put("map_value", status);
            int updatedrows = database.update("tblConfiguration", temp, " rowId = 3 ", null);
            Log.v("updateStatus tblConfiguration ", "no of row upadated " + updatedrows);
            database.close();
        } catch (Exception e) {
        }
    }

    /**
     * Chooses between insert and update only by contect_id. A new row stores is_updated "false"
     * together with the given is_uploded and is_new_added. An existing row gets new contect, MD5
     * and is_uploded values and is_updated "true", and its is_new_added is left as it was. Returns
     * false when the insert returns -1, when the update changes zero rows, or on any exception.
     */
    public final boolean upsertContact(String contectId, String contect,
            String MD5, String isUpdloded, String isNewAdded) {

        boolean data_enter = true;

        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            Log.v("MyOpenHelper", "[****  In Contect   *****");
            boolean exist = false;

            // The hash lookup only writes a log line when a match exists, and the decision below
            // does not depend on it.
            Cursor Cursor_exist = database.rawQuery("select * from tblBlobContects where MD5 = ?  ",
                    new String[] { String.valueOf(MD5) });
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    Log.v("SKIP", "[****  In Contect   *****");
                }
                Cursor_exist.close();
            }

            Cursor_exist = database.rawQuery("select * from tblBlobContects where contect_id  = ?  ",
                    new String[] { String.valueOf(contectId) });
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    exist = true;
                }
                Cursor_exist.close();
            }

            if (!exist) {
                Log.v("MyOpenHelper", "[**** Contect Inserted  *****");
                ContentValues insertUpdateContacts = new ContentValues();
                insertUpdateContacts.put("contect", contect);
                insertUpdateContacts.put("contect_id", contectId);
                insertUpdateContacts.put("is_uploded", isUpdloded);
                insertUpdateContacts.put("is_updated", "false");
                insertUpdateContacts.put("MD5", MD5);
                insertUpdateContacts.put("is_new_added", isNewAdded);
                // The database is closed on both branches, so callers that run several upserts in
                // a row cause a reopen each time.
                if (database.insert("tblBlobContects", null, insertUpdateContacts) != -1) {
                    database.close();
                } else {
                    data_enter = false;
                    database.close();
                }
            } else {
                ContentValues insertUpdateContacts = new ContentValues();

                insertUpdateContacts.put("contect", contect);
                insertUpdateContacts.put("contect_id", contectId);
                insertUpdateContacts.put("MD5", MD5);
                insertUpdateContacts.put("is_updated", "true");
                insertUpdateContacts.put("is_uploded", isUpdloded);

                Log.v("MyOpenHelper", "[**** Contect updated  *****");
                if (database.update("tblBlobContects", insertUpdateContacts, "contect_id  = ?",
                        new String[] { String.valueOf(contectId) }) == 0) {
                    database.close();
                    data_enter = false;
                } else {
                    database.close();
                }
            }

        } catch (Exception e) {
            data_enter = false;
        }
        return data_enter;
    }

    /**
     * Returns a cursor over every contact row, or null if the query throws. The caller closes it.
     */
    public final Cursor getAllContacts() {
        Cursor allContacts = null;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            allContacts = database.rawQuery("Select * from tblBlobContects", null);
        } catch (Exception e) {

        }
        return allContacts;
    }

    /**
     * Sets is_uploded to the text 'true' for rows with the given contect_id, and returns true when
     * at least one row changed. Unlike the upserts, it leaves the database open.
     */
    public final boolean markUploaded(String id) {
        boolean markedAsUploaded = false;

        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {

            ContentValues temp = new ContentValues();
            temp.put("is_uploded", "true");
            int updatedrows = database.update("tblBlobContects", temp, " contect_id = ? ",
                    new String[] { String.valueOf(id) });
            Log.v("updateStatus tblBlobContects ", "no of row upadated " + updatedrows);
            if (updatedrows != 0) {
                markedAsUploaded = true;
          
            }
        } catch (Exception e) {
        }
        return markedAsUploaded;
    }

    /**
     * Behaves like upsertContact, except that isUpdloded is applied only when a new row is
     * inserted.
     */
    public final boolean upsertContactKeepUpload(String contectId, String contect,
            String MD5, String isUpdloded, String isNewAdded) {

        boolean data_enter = true;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            Log.v("MyOpenHelper", "[****  In Contect   *****");
            boolean exist = false;
            Cursor Cursor_exist = database.rawQuery("select * from tblBlobContects where MD5 = ?  ",
                    new String[] { String.valueOf(MD5) });
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    Log.v("SKIP", "[****  In Contect   *****");
                }
                Cursor_exist.close();
            }

            Cursor_exist = database.rawQuery("select * from tblBlobContects where contect_id  = ?  ",
                    new String[] { String.valueOf(contectId) });
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    exist = true;
                }
                Cursor_exist.close();
            }
            if (!exist) {
                Log.v("MyOpenHelper", "[**** Contect Inserted  *****");
                ContentValues insertUpdateContacts = new ContentValues();

                insertUpdateContacts.put("contect", contect);
                insertUpdateContacts.put("contect_id", contectId);
                insertUpdateContacts.put("is_uploded", isUpdloded);
                insertUpdateContacts.put("is_updated", "false");
                insertUpdateContacts.put("MD5", MD5);
                insertUpdateContacts.put("is_new_added", isNewAdded);

                if (database.insert("tblBlobContects", null, insertUpdateContacts) != -1) {
                    database.close();
                } else {
                    data_enter = false;
                    database.close();
                }
            } else {
                // the upload flag of an existing row is left untouched
                ContentValues insertUpdateContacts = new ContentValues();
                insertUpdateContacts.put("contect", contect);
                insertUpdateContacts.put("contect_id", contectId);
                insertUpdateContacts.put("MD5", MD5);
                insertUpdateContacts.put("is_updated", "true");

                Log.v("MyOpenHelper", "[**** Contect updated  *****");

                if (database.update("tblBlobContects", insertUpdateContacts, "contect_id  = ?",
                        new String[] { String.valueOf(contectId) }) == 0) {
                    database.close();
                    data_enter = false;
                } else {
                    database.close();
                }
            }

        } catch (Exception e) {
            data_enter = false;
        }
        return data_enter;
    }

    /**
     * Returns {total rows, rows whose is_uploded is 'true'}. For example, five rows with two
     * uploaded give {5, 2}. An empty result leaves the matching entry at 0, and an exception is
     * logged and yields null instead of an array.
     */
    public final Integer[] getContactCounts() {
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        Integer totalCount = 0, uploaded = 0;
        Integer[] counts = new Integer[2];
        try {
            Cursor Cursor_exist = database.rawQuery("select count(*) from tblBlobContects ", null);
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    totalCount = Cursor_exist.getInt(0);
                } else {
                    Cursor_exist.close();
                }
            }

            Cursor_exist = database.rawQuery("select count(*) from tblBlobContects where is_uploded = 'true' ", null);
            if (Cursor_exist != null) {
                if (Cursor_exist.moveToFirst()) {
                    uploaded = Cursor_exist.getInt(0);
                } else {
                    Cursor_exist.close();
                }
            }
            counts[0] = totalCount;
            counts[1] = uploaded;
            return counts;
        } catch (Exception e) {
            logger.writeLog("\n Class : Datahelp  \n  Line 227" + e.toString());
            return null;
        }

    }

    /**
     * Returns a cursor over every configuration row, or null if the query throws.
     */
    public final Cursor getConfiguration() {
        Cursor config = null;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            config = database.rawQuery("Select * from tblConfiguration", null);

        } catch (Exception e) {

        }
        return config;
    }

    /**
     * Counts the user rows and returns true for any nonzero count. A query failure is treated the
     * same as no users.
     */
    public final boolean hasUsers() {
        boolean hasUsers = false;

        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        try {
            Cursor Cursor_getUsers = database.rawQuery("Select count(*) from tblUserDetails", null);
            long count = 0;
            if (Cursor_getUsers != null) {
                if (Cursor_getUsers.moveToFirst()) {
                    count = Cursor_getUsers.getLong(0);
                }

                Cursor_getUsers.close();
            }
            if (count != 0)
                hasUsers = true;
            else
                hasUsers = false;
        } catch (Exception e) {
            hasUsers = false;
        }
        return hasUsers;
    }

    /**
     * Reads numberofcontects from row _id 1. If that row is missing, getInt on the empty cursor
     * throws, the error is logged, and 0 is returned.
     */
    public final int getMaxContacts() {
        int maxContacts = 0;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        try {
            Cursor maxNo = database.rawQuery("select * from tblMaxContects where _id  = 1", null);
            maxNo.moveToFirst();
            maxContacts = maxNo.getInt(maxNo.getColumnIndex("numberofcontects"));
            maxNo.close();
        } catch (Exception e) {
            logger.writeLog("\n Class : Datahelp  \n  Line 480" + e.toString());
        }
        return maxContacts;
    }

    /**
     * Reads the row with configuration_id 7 and creates it with the enabled default when missing.
     */
    public final Integer getWifiSetting() {

        Integer wifiFlag;
        if (!database.isOpen()) {
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
        }

        // No try surrounds this method, so a failing query or insert propagates to the caller.
        Cursor Cursor_WifiSetting = database.rawQuery("Select * from tblConfiguration where configuration_id = 7", null);
        if (null == Cursor_WifiSetting) {
            wifiFlag = SettingValues.ENABLED;
        } else if (Cursor_WifiSetting.moveToFirst()) {
            // map_value is read as an int, while the default inserted below is written as the text
            // form of SettingValues.ENABLED.
            wifiFlag = Cursor_WifiSetting.getInt(Cursor_WifiSetting
                    .getColumnIndex("map_value"));
        } else {
            // no stored wifi setting yet: create it with the default value
            ContentValues temp = new ContentValues();
            temp.put("configuration_id", "7");
            temp.put("map_value", SettingValues.ENABLED.toString());
            temp.put("key_value", "wifi_setting");

            // The insert result is ignored, so ENABLED is returned even if the row could not be
            // created.
            database.insert("tblConfiguration", null, temp);

            wifiFlag = SettingValues.ENABLED;
        }

        return wifiFlag;
    }
}
