/*
 * Stores and reads SMS data in one writable SQLite database, and copies messages between that
 * database and the platform SMS content provider. Messages for numbers in tbl_block_master go
 * through saveSms. It matches the number to a block row by its last ten characters, skips a
 * message already stored with the same body less than 10 seconds away, inserts the row, moves the
 * block's max_time forward and broadcasts the new message inside the app. The backup methods fill
 * tbl_sms_backup using the same check: same body, an address ending in the same suffix and a date
 * under 10000 ms apart. Scheduled sends live in tblSmsShuduler, and the id returned by
 * insertScheduledSms is the key that updateNextTime, saveSendStatus, getSendTime and
 * deleteSchedule use. Every method runs on the db opened in the constructor, and Cursor-returning
 * methods leave closing the cursor to the caller.
 */
package com.telvevan.total.sms;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;

import java.util.ArrayList;

public final class SmsStore {
	Context context;
	/**
	 * Opened once in the constructor and shared by every method; nothing in this class reopens or
	 * closes it.
	 */
	SQLiteDatabase db;
	SQLiteOpenHelper dbHelper;
	String label = "";
	String defaultAddress;

	public SmsStore(Context context) {
		this.context = context;
		this.defaultAddress = "99999";
		this.dbHelper = new SmsDatabaseHelper(this.context);
		// getWritableDatabase lets the helper create or upgrade the schema on first use, so
		// constructing this object can do disk work on the calling thread.
		this.db = dbHelper.getWritableDatabase();
	}

	/**
	 * setPackage limits delivery to receivers in this app's own package. Receivers must read the
	 * same extra keys that are put below.
	 */
	private void sendSmsBroadcast(String number, Integer maxId,
			String type_of_sms, String msg, String date, boolean isSmsignore) {
		Intent intent = new Intent("com.telvevan.total.sms.SMS_BRODCAST").setPackage(context.getPackageName());
		intent.putExtra("number", number);
		intent.putExtra("max_sms_id", maxId);
		intent.putExtra("sms_type", type_of_sms);
		intent.putExtra("body", msg);
		intent.putExtra("date", date);
		intent.putExtra("isSmsignore", isSmsignore);
		context.sendBroadcast(intent);
		Log.v("Message", "Broadcast sent");
	}

	/**
	 * saveSms calls this right after its insert into tblsms, so the id it broadcasts is the
	 * largest _id including the new row. Any failure, or no first row, gives 0.
	 */
	private Integer getMaxSmsId() {
		Integer max = 0;
		try {
			Cursor idCursor = db.rawQuery(
					"select max(_id)  from tblsms  ", null);
			if (idCursor != null) {
				if (idCursor.moveToFirst()) {
					max = idCursor.getInt(0);
				} else {
					max = 0;
				}
			} else {
				max = 0;
			}
		} catch (Exception e) {
			max = 0;
			e.printStackTrace();
		}
		return max;
	}

	/**
	 * Returns an empty string when no row has this id or when the query throws;
	 * getPasswordForBlock relies on that fallback.
	 */
	private String getPasswordById(Integer passwordId) {
		String passwordString = "";
		try {
			String queryStr = "select password from tbl_password_master where _id = '"
					+ passwordId + "' ";
			Cursor idCursor = db.rawQuery(queryStr, null);
			if (idCursor != null) {
				if (idCursor.moveToFirst()) {
					passwordString = idCursor.getString(0);
					idCursor.close();
				} else {
					idCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordString;
	}

	/**
	 * Returns a cursor on settings row 1, or null if the query throws; the caller must check for
	 * null and close it.
	 */
	public final Cursor getSettings() {
		Cursor settings = null;
		try {
			String sql = "select * from tblsetting where _id=1";
			settings = db.rawQuery(sql, null);
		} catch (Exception e) {
		}
		return settings;
	}

	/**
	 * The id is pasted into the SQL text unquoted, so it must be a numeric string; rows come back
	 * oldest date first.
	 */
	public final Cursor getSmsForBlock(String id) {
		String queryStr = "select * from tblsms where block_id = " + id
				+ " ORDER BY date ";
		return db.rawQuery(queryStr, null);
	}

	/**
	 * "_id > position - 1" keeps rows whose _id is at least position, e.g. position 5 gives "_id >
	 * 4". A null position throws while unboxing inside the try, so the method returns null.
	 */
	public final Cursor getSmsForBlockAfter(String id, Integer position) {
		String sql = null;
		Cursor cursor = null;
		try {
			sql = "select * from tblsms where block_id = " + id
					+ " and  _id > " + String.valueOf(position - 1)
					+ " ORDER BY date  ";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
		}
		return cursor;
	}

	/**
	 * Returns the new schedule's id, read back as max(_id) right after the insert, or 0 when the
	 * insert fails. The other schedule methods take that id.
	 */
	public final Integer insertScheduledSms(String strMessage,
			String strPhoneNumber, String timeStamp, String strStatus,
			Integer typeOfshuduler, String isItOneTime) {
		db.isOpen();
		ContentValues content = new ContentValues();
		content.put("msg", strMessage);
		content.put("time", timeStamp);
		content.put("numbers", strPhoneNumber);
		content.put("status", strStatus);
		content.put("type_of_shuduler", typeOfshuduler);
		content.put("is_one_time", isItOneTime);
		boolean insertStatus = db.insert("tblSmsShuduler", null, content) != -1;
		Integer id = 0;
		if (insertStatus) {
			String qryStr = "select max(_id)  from tblSmsShuduler  ";
			Cursor cursor = db.rawQuery(qryStr, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return id;
	}

	/**
	 * Carries only the isSmsSended flag; unlike sendSmsBroadcast, no target package is set.
	 */
	public final void broadcastSendResult(Boolean sent) {
		Intent intent = new Intent("com.telvevan.total.sms.SMS_SHUDULEAR_BRODCAST");
		intent.putExtra("isSmsSended", sent);
		context.sendBroadcast(intent);
	}

	/**
	 * Writes one message into the platform SMS provider, always marked read, with no subject; type
	 * is passed through as given.
	 */
	final void insertSmsToProvider(String address, String date, String type,
			String message) {
		Uri uri = Uri.parse("content://sms");
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", date);
		values.put("read", Integer.valueOf(1));
		values.put("type", type);
		values.put("subject", (String) null);
		values.put("body", message);
		context.getContentResolver().insert(uri, values);
	}

	/**
	 * Reads the number for the list row, removes every backed-up message whose address ends in
	 * that number's last ten characters, then removes the list row itself.
	 */
	public final boolean deleteBackupEntry(Integer id) {
		String number = "";
		Cursor nameCursor = db.rawQuery(
				"select * from tbl_backup_list where _id= " + id, null);
		if (nameCursor != null) {
			if (nameCursor.moveToFirst()) {
				number = nameCursor.getString(nameCursor
						.getColumnIndex("number"));
				try {
					// Numbers shorter than ten characters make substring throw, and the empty
					// catch keeps the whole number. For example, "+919876543210" (13 chars)
					// becomes "9876543210".
					int length = number.length();
					// last 10 characters
					number = number.substring(length - 10, length);
				} catch (Exception e) {
				}
				nameCursor.close();
			} else {
				nameCursor.close();
			}
		}
		// no row (a stale id) leaves number empty, and "%" would match every address
		int count = number.length() == 0 ? 0 : db.delete("tbl_sms_backup", "address LIKE ?",
				new String[] { "%" + number });
		Log.v("Log", "count deleted sms" + count);
		// The list row is removed even when no number was found and no backup messages were
		// deleted.
		count = db.delete("tbl_backup_list", "_id = " + id, null);
		return false;
	}

	/**
	 * Stores the next send time in milliseconds for one schedule row. Returns true only if a row
	 * changed, so an unknown id or an exception gives false.
	 */
	public final boolean updateNextTime(Integer scheduleId, long timestamp) {
		boolean status = false;
		db.isOpen();
		try {
			ContentValues content = new ContentValues();
			content.put("time", timestamp);
			status = db.update("tblSmsShuduler", content, "_id = "
					+ scheduleId + " ", null) != 0L;
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Same pattern as updateNextTime, but the id arrives as a string and goes unquoted into the
	 * WHERE text.
	 */
	public final boolean saveSendStatus(String id, String status) {
		boolean updateStatus = false;
		db.isOpen();
		try {
			ContentValues content = new ContentValues();
			content.put("status", status);
			updateStatus = db.update("tblSmsShuduler", content, " _id = " + id
					+ " ", null) != 0L;
		} catch (Exception e) {
			updateStatus = false;
			e.printStackTrace();
		}
		return updateStatus;
	}

	/**
	 * The dedupe key is body plus address suffix plus time. For example, a stored row dated 1000
	 * and a current time of 9500 differ by 8500, which is under 10000, so nothing is inserted.
	 */
	public final boolean backupSms(String number, String message, Integer type) {
		Long current = Long.valueOf(System.currentTimeMillis());
		Boolean alreadyExists = Boolean.valueOf(false);
		String numbertoCheck;
		try {
			int length = number.length();
			// last 10 characters
			numbertoCheck = number.substring(length - 10, length);
		} catch (Exception e) {
			numbertoCheck = number;
		}
		Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + numbertoCheck);
		Cursor cursor = db.rawQuery(
				"select * from tbl_sms_backup where body = ? AND address LIKE ? ",
				new String[] { message, "%" + numbertoCheck });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				Log.v("same msg", "same msg");
				try {
					do {
						long storedDate = cursor.getLong(cursor
								.getColumnIndex("date"));
						// Every candidate row is checked, and one row within 10 seconds is enough
						// to skip the insert.
						if (Math.abs(current.longValue() - storedDate) < 10000L) {
							Log.v("same time", "same time");
							alreadyExists = true;
						}
					} while (cursor.moveToNext());
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.close();
			}
		}
		if (!alreadyExists) {
			ContentValues content = new ContentValues();
			content.put("body", message);
			// The date is stored as the decimal string of the current millis; the dedupe loops
			// read it back with getLong.
			content.put("date", current.toString());
			content.put("address", number);
			content.put("type", type);
			content.put("read", Integer.valueOf(1));
			content.put("IsBackUpOnGmail", Integer.valueOf(0));
			db.insert("tbl_sms_backup", null, content);
		}
		// Returns true whether the message was inserted or skipped as a duplicate.
		return true;
	}

	/**
	 * Like backupSms, but compares and stores the caller's timestamp instead of the current time.
	 */
	public final boolean backupSmsWithTime(String number, String message,
			Integer type, String timestamp) {
		Long current = null;
		Boolean alreadyExists = Boolean.valueOf(false);
		String numbertoCheck;
		try {
			int length = number.length();
			// last 10 characters
			numbertoCheck = number.substring(length - 10, length);
		} catch (Exception e) {
			numbertoCheck = number;
		}
		Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + numbertoCheck);
		Cursor cursor = db.rawQuery(
				"select * from tbl_sms_backup where body = ? AND address LIKE ? ",
				new String[] { message, "%" + numbertoCheck });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					// The timestamp is parsed only when a candidate row exists. With no match, the
					// raw string is stored as it is.
					current = Long.parseLong(timestamp);
				} catch (Exception e2) {
					current = Long.valueOf(System.currentTimeMillis());
					// If parsing fails, both the compared value and the stored string are replaced
					// by now, so the stored date matches what was compared.
					timestamp = Long.valueOf(System.currentTimeMillis()).toString();
				}
				Log.v("same msg", "same msg");
				try {
					do {
						long storedDate = cursor.getLong(cursor
								.getColumnIndex("date"));
						if (Math.abs(current.longValue() - storedDate) < 10000L) {
							Log.v("same time", "same time");
							alreadyExists = true;
						}
					} while (cursor.moveToNext());
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.close();
			}
		}
		if (!alreadyExists) {
			ContentValues content = new ContentValues();
			content.put("body", message);
			content.put("date", timestamp.toString());
			content.put("address", number);
			content.put("type", type);
			content.put("read", Integer.valueOf(1));
			content.put("IsBackUpOnGmail", Integer.valueOf(0));
			db.insert("tbl_sms_backup", null, content);
		}
		return true;
	}

	/**
	 * Returns false only when the insert fails. A duplicate is skipped and still returns true, and
	 * then backup_log is left unchanged.
	 */
	public final boolean backupSmsWithBackupId(String body, String timestamp,
			String number, String type, Integer backupType, Integer backupId) {
		Long current = null;
		Boolean alreadyExists = Boolean.valueOf(false);
		Boolean status = true;
		String numbertocheck;
		try {
			int length = number.length();
			// last 10 characters
			numbertocheck = number.substring(length - 10, length);
		} catch (Exception e) {
			numbertocheck = number;
		}
		Log.v("SMS from numbertocheck : ", "numbertocheck :" + numbertocheck);
		Cursor cursor = db.rawQuery(
				"select * from tbl_sms_backup where body = ? AND address LIKE ? ",
				new String[] { body, "%" + numbertocheck });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					current = Long.parseLong(timestamp);
				} catch (Exception e2) {
					// Here only the comparison value falls back to now; the stored date below
					// keeps the raw timestamp string.
					current = Long.valueOf(System.currentTimeMillis());
				}
				Log.v("same msg", "same msg");
				try {
					do {
						long storedDate = cursor.getLong(cursor
								.getColumnIndex("date"));
						if (Math.abs(current.longValue() - storedDate) < 10000L) {
							Log.v("same time", "same time");
							alreadyExists = true;
						}
					} while (cursor.moveToNext());
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.close();
			}
		}
		if (!alreadyExists) {
			ContentValues content = new ContentValues();
			content.put("body", body);
			content.put("date", timestamp);
			content.put("address", number);
			content.put("type", type);
			content.put("read", Integer.valueOf(1));
			content.put("IsBackUpOnGmail", Integer.valueOf(0));
			long count = db.insert("tbl_sms_backup", null, content);
			if (count != -1L) {
				ContentValues configurationContent = new ContentValues();
				// A backupType of 1 records the id in last_backup_id; any other value records it
				// in last_backup_id_private, both on backup_log row 1.
				if (backupType.intValue() == 1) {
					configurationContent.put("last_backup_id", backupId);
				} else {
					configurationContent.put("last_backup_id_private", backupId);
				}
				db.update("backup_log", configurationContent, "_id =1", null);
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * Saves a message for a blocked number. The number is reduced to its last ten characters, e.g.
	 * "+14155550123" becomes "4155550123", and block rows are matched by that suffix.
	 */
	public final boolean saveSms(String message, String date, String number,
			String smsType, String time, Integer isRead, boolean isSmsignore) {
		db.isOpen();
		Long _date = null;
		String strPhoneNo = number;
		try {
			strPhoneNo = strPhoneNo.substring(strPhoneNo.length() - 10,
					strPhoneNo.length());
		} catch (Exception e) {
		}
		Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + strPhoneNo);
		Cursor cursor = null;
		// getBlockIdByNumber gives 0 when no block row matches, so such a message is stored under
		// block_id 0.
		Integer blockId = getBlockIdByNumber(strPhoneNo);
		String sql = "select * from tblsms where msg = ? AND block_id =  " + blockId + " ";
		cursor = db.rawQuery(sql, new String[] { message });
		Boolean alreadyExists = false;
		if (cursor != null) {
			try {
				// An unparsable date is replaced by now for both the comparison and the stored
				// value.
				_date = Long.parseLong(date);
			} catch (Exception e2) {
				_date = Long.valueOf(System.currentTimeMillis());
				date = Long.valueOf(System.currentTimeMillis()).toString();
			}
			if (cursor.moveToFirst()) {
				Log.v("same msg", "same msg");
				try {
					// Only the first row with the same text in this block is compared. A later
					// matching row within 10 seconds does not stop the insert.
					long storedDate = cursor.getLong(cursor.getColumnIndex("date"));
					if (Math.abs(_date - storedDate) < 10000) {
						Log.v("same time", "same time");
						alreadyExists = true;
					}
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				cursor.close();
			}
		}
		boolean status = true;
		if (!alreadyExists) {
			ContentValues addRC = new ContentValues();
			addRC.put("msg", message);
			addRC.put("date", date);
			addRC.put("time", time);
			addRC.put("from_or_to", number);
			addRC.put("sms_type", smsType);
			addRC.put("block_id", getBlockIdByNumber(strPhoneNo));
			addRC.put("read", isRead);
			long insertStatus = db.insert("tblsms", null, addRC);
			if (insertStatus != -1L) {
				Integer block_id = getBlockIdByNumber(strPhoneNo);
				ContentValues content = new ContentValues();
				// Moving max_time forward is what puts the block first in getConversationList,
				// which orders by max_time descending.
				content.put("max_time", date);
				db.update("tbl_block_master", content, " _id =  " + block_id,
						null);
				// When isSmsignore is true, the broadcast carries sms_type "2" in place of the
				// caller's smsType.
				if (!isSmsignore) {
					sendSmsBroadcast(number, getMaxSmsId(), smsType, message,
							date, isSmsignore);
				} else {
					sendSmsBroadcast(number, getMaxSmsId(), "2", message,
							date, isSmsignore);
				}
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * Adds a number to the backup list unless a row already ends in its last ten characters. In
	 * that case it returns false at once; otherwise it returns whether the insert succeeded.
	 */
	public final Boolean addBackupNumber(String number, String name) {
		db.isOpen();
		// type_of_contect becomes 1 when the full number matches a block row as a suffix,
		// otherwise 0.
		Integer type = Integer.valueOf(isBlockedNumber(number) ? 1 : 0);
		String numbertoCheck;
		try {
			int length = number.length();
			// last 10 characters
			numbertoCheck = number.substring(length - 10, length);
		} catch (Exception e) {
			numbertoCheck = number;
		}
		Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + numbertoCheck);
		Cursor cursor = null;
		Boolean rowExistStatus = Boolean.valueOf(false);
		cursor = db.rawQuery("select * from tbl_backup_list where number LIKE ? ",
				new String[] { "%" + numbertoCheck });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				rowExistStatus = Boolean.valueOf(true);
				cursor.close();
				return false;
			}
			cursor.close();
		}
		Boolean detailSave = Boolean.valueOf(false);
		if (!rowExistStatus) {
			ContentValues addRC = new ContentValues();
			addRC.put("number", number);
			addRC.put("name", name);
			addRC.put("type_of_contect", type.intValue());
			long insertStatus = db.insert("tbl_backup_list", null, addRC);
			if (insertStatus != -1L) {
				detailSave = Boolean.valueOf(true);
			} else {
				detailSave = Boolean.valueOf(false);
			}
		}
		return detailSave;
	}

	/**
	 * Updates only settings row 1; if that row does not exist, nothing is written.
	 */
	public final void setAutoBackup(Integer autoBackup) {
		ContentValues settingContent = new ContentValues();
		settingContent.put("is_auto_backup", autoBackup);
		db.update("tblsetting", settingContent, "_id =1", null);
	}

	/**
	 * Returns true only when settings row 1 exists and is_auto_backup equals 1.
	 */
	public final boolean isAutoBackupEnabled() {
		boolean autoBackup = false;
		String sql = "select * from tblsetting where _id=1";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int is_auto_backup = cursor.getInt(cursor
						.getColumnIndex("is_auto_backup"));
				if (is_auto_backup == 1) {
					autoBackup = true;
				} else {
					autoBackup = false;
				}
			}
		}
		return autoBackup;
	}

	/**
	 * Matches rows whose stored number ends with the whole argument. A stored "9876543210" does
	 * not match "+919876543210", because the argument is not shortened here.
	 */
	public final boolean isBlockedNumber(String number) {
		String sql = "select * from tbl_block_master where number LIKE ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + number });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns every schedule row; the caller closes the cursor.
	 */
	public final Cursor getScheduledSms() {
		String sql = null;
		sql = "select * from tblSmsShuduler ";
		return db.rawQuery(sql, null);
	}

	public final void setAllContactBackup(Integer autoBackup) {
		ContentValues settingContent = new ContentValues();
		settingContent.put("is_all_contect_backup", autoBackup);
		db.update("tblsetting", settingContent, "_id =1", null);
	}

	/**
	 * Same suffix rule as isBlockedNumber, applied to tbl_backup_list.
	 */
	public final boolean hasBackupNumber(String number) {
		String sql = "select * from tbl_backup_list where number LIKE ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + number });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * divideMessage splits the text into parts that fit one SMS each, and one sent intent is
	 * created per part so the list lines up with parts. Passing null for delivery intents means no
	 * delivery reports are requested.
	 */
	public final void sendMultipartSms(String number, String message) {
		SmsManager sms = SmsManager.getDefault();
		ArrayList<String> parts = sms.divideMessage(message);
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
		for (int i = 0; i < parts.size(); i++) {
			Intent intent = new Intent();
			sentIntents.add(PendingIntent.getBroadcast(context, 0 , intent, PendingIntent.FLAG_CANCEL_CURRENT));
		}
		sms.sendMultipartTextMessage(number, null, parts, sentIntents, null);
		Log.i("SMSTEST", "message Sent");
	}

	/**
	 * Returns true only when settings row 1 exists and is_all_contect_backup equals 1.
	 */
	public final boolean isAllContactBackupEnabled() {
		boolean allContectBackup = false;
		String sql = "select * from tblsetting where _id =1 ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int is_all_contect_backup = cursor.getInt(cursor
						.getColumnIndex("is_all_contect_backup"));
				if (is_all_contect_backup == 1) {
					allContectBackup = true;
				} else {
					allContectBackup = false;
				}
			}
		}
		return allContectBackup;
	}

	/**
	 * Returns 0 when the id has no row or when the query throws.
	 */
	public final Integer getSmsType(Integer id) {
		Integer type;
		String sql;
		Cursor cursor;
		try {
			type = 0;
			sql = "select * from tblsms where  _id  = " + id + "  ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				type = cursor.getInt(cursor.getColumnIndex("sms_type"));
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			type = 0;
		}
		return type;
	}

	/**
	 * Returns the _id of the first block row whose number ends with the argument, or 0 when none
	 * does. saveSms passes a ten-character suffix.
	 */
	public final Integer getBlockIdByNumber(String number) {
		String sql = "select * from tbl_block_master where number LIKE ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { "%" + number });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int blockId = cursor.getInt(cursor
						.getColumnIndex("_id"));
				return Integer.valueOf(blockId);
			} else {
				return Integer.valueOf(0);
			}
		} else {
			return Integer.valueOf(0);
		}
	}

	/**
	 * Returns null if the query throws.
	 */
	public final Cursor getBackupList() {
		Cursor cursor = null;
		try {
			String sql = "select * from tbl_backup_list ";
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * The join keeps only blocks that have at least one message. GROUP BY gives one row per block,
	 * and max_time puts the block with the newest saved message first.
	 */
	public final Cursor getConversationList(String passwordId) {
		String query = "select tbl_block_master._id,tbl_block_master.number,tbl_block_master.name,tbl_block_master.passwordId from tbl_block_master,tblsms where  tbl_block_master._id = tblsms.block_id  AND  tbl_block_master.passwordId = "
				+ passwordId + " GROUP BY tbl_block_master._id  order by tbl_block_master.max_time desc";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(query, null);
			Log.v("getConvestionList",
					"Curser count" + Integer.valueOf(cursor.getCount()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns an empty string when the row is missing or the query throws.
	 */
	public final String getSmsBody(Integer id) {
		Cursor idCursor;
		String queryStr;
		String body = "";
		try {
			queryStr = "select * from tblsms where  _id  = " + id + "  ";
			idCursor = db.rawQuery(queryStr, null);
			if (idCursor.moveToFirst()) {
				body = idCursor.getString(idCursor.getColumnIndex("msg"));
				idCursor.close();
			} else {
				idCursor.close();
			}
		} catch (Exception e) {
		}
		return body;
	}

	/**
	 * Returns 0 for an empty table or on error.
	 */
	public final Integer getMaxPasswordId() {
		Integer id = 0;
		try {
			String queryStr = "select max(_id)  from tbl_password_master  ";
			Cursor idCursor = db.rawQuery(queryStr, null);
			if (idCursor != null) {
				if (idCursor.moveToFirst()) {
					id = idCursor.getInt(0);
				} else {
					id = 0;
				}
			} else {
				id = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Reads from_or_to, which saveSms fills with the untrimmed number.
	 */
	public final String getSmsAddress(Integer id) {
		String address;
		String sql;
		Cursor cursor;
		try {
			address = "";
			sql = "select * from tblsms where  _id  = " + id + "  ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				address = cursor.getString(cursor.getColumnIndex("from_or_to"));
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			return "";
		}
		return address;
	}

	/**
	 * Marks every message in the block as read, with no filter on its current read value.
	 */
	public final void markBlockRead(String id) {
		ContentValues updateRC = new ContentValues();
		updateRC.put("read", Integer.valueOf(1));
		db.update("tblsms", updateRC, "block_id = " + id, null);
	}

	/**
	 * Returns the blocks for one password id, sorted by name. Logging the count runs the query
	 * right away.
	 */
	public final Cursor getBlocksByPassword(String passwordId) {
		String queryStr = "select * from tbl_block_master where passwordId = " + passwordId
				+ " ORDER BY  name";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(queryStr, null);
			Log.v("getConvestionList",
					"Curser count" + Integer.valueOf(cursor.getCount()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Returns the date exactly as stored, a millisecond string in saveSms rows, or an empty string
	 * on a miss or an error.
	 */
	public final String getSmsDate(Integer id) {
		String date;
		String sql;
		Cursor cursor;
		try {
			date = "";
			sql = "select * from tblsms where  _id  = " + id + "  ";
			cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				date = cursor.getString(cursor.getColumnIndex("date"));
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			return "";
		}
		return date;
	}

	/**
	 * Sets map_value to the text "true" on configuration row 1. Returns true only if that row
	 * existed and was updated.
	 */
	public final boolean markConfigurationUpdated() {
		boolean updateStatus = false;
		try {
			ContentValues content = new ContentValues();
			content.put("map_value", "true");
			long result = db.update("tblConfiguration", content,
					"configuration_id = 1", null);
			Log.v("updateStatus tblConfiguration ",
					"no of row upadated " + result);
			updateStatus = result != 0L;
		} catch (Exception e) {
		}
		return updateStatus;
	}

	public final Cursor getConfiguration() {
		db.isOpen();
		String sql = "Select * from tblConfiguration";
		return db.rawQuery(sql, null);
	}

	public final Cursor getBlockById(String id) {
		String query;
		Cursor cursor;
		cursor = null;
		try {
			query = "select  * from tbl_block_master where _id = " + id + "  ";
			cursor = db.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public final void deleteSchedule(Integer id) {
		db.delete("tblSmsShuduler", "_id = " + id + " ", null);
	}

	/**
	 * Reads configuration row 6. If it is missing, the method inserts it with Flags.ENABLED and
	 * returns that value, so the row exists before setWifiSetting is used.
	 */
	public final Integer getWifiSetting() {
		db.isOpen();
		String sql = "Select * from tblConfiguration where configuration_id = 6";
		Cursor cursor = db.rawQuery(sql, null);
		Integer setting;
		if (cursor == null) {
			setting = Flags.ENABLED;
		} else if (cursor.moveToFirst()) {
			setting = cursor.getInt(cursor.getColumnIndex("map_value"));
		} else {
			ContentValues streamSetting = new ContentValues();
			streamSetting.put("configuration_id", "6");
			streamSetting.put("map_value", Flags.ENABLED.toString());
			streamSetting.put("key_value", "wifi_setting");
			db.insert("tblConfiguration", null, streamSetting);
			setting = Flags.ENABLED;
		}
		return setting;
	}

	/**
	 * Looks up the id by exact password match and returns 0 when nothing matches or the query
	 * fails.
	 */
	public final Integer getPasswordId(String password) {
		int passwordId = 0;
		try {
			String sql = "select _id from tbl_password_master where password = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(password) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					passwordId = cursor.getInt(0);
					cursor.close();
				} else {
					cursor.close();
					passwordId = 0;
				}

			} else {
				passwordId = 0;
			}
		} catch (Exception e) {
			passwordId = 0;
			e.printStackTrace();
		}
		return passwordId;
	}

	/**
	 * Returns the stored send time in milliseconds, or 0 when the schedule row is missing or the
	 * query throws.
	 */
	public final Long getSendTime(Integer id) {
		db.isOpen();
		Long timestamp;
		try {
			String sql = "Select * from tblSmsShuduler where _id = " + id
					+ " ";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				timestamp = Long.valueOf(cursor.getLong(cursor
						.getColumnIndex("time")));
				cursor.close();
			} else {
				cursor.close();
				timestamp = Long.valueOf(0L);
			}
		} catch (Exception e) {
			timestamp = Long.valueOf(0L);
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Takes two lookups: block row to passwordId, then passwordId to password. Each missing step
	 * yields an empty string.
	 */
	public final String getPasswordForBlock(String id) {
		String passwordString = "";
		String queryStr;
		Cursor idCursor;
		try {
			queryStr = "select passwordId from tbl_block_master where _id  = '"
					+ id + "' ";
			idCursor = db.rawQuery(queryStr, null);
			if (idCursor != null) {
				if (idCursor.moveToFirst()) {
					passwordString = getPasswordById(Integer.valueOf(idCursor
							.getInt(0)));
					idCursor.close();
				} else {
					idCursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return passwordString;
	}

	/**
	 * Only updates; if configuration row 6 has never been created by getWifiSetting, nothing is
	 * written.
	 */
	public final void setWifiSetting(Integer wifi_setting) {
		ContentValues settingContent = new ContentValues();
		settingContent.put("map_value", wifi_setting);
		db.update("tblConfiguration", settingContent, "configuration_id = 6",
				null);
	}

	/**
	 * A number that is not blocked is copied from the platform SMS provider; a blocked one is
	 * copied from tblsms. Each row is inserted into tbl_sms_backup unless it matches an existing
	 * backup by body, address suffix and a date under 10 seconds apart.
	 */
	public final boolean syncSmsBackup(String number) {
		String sync_phone = number;
		try {
			int length = number.length();
			// last 10 characters
			sync_phone = number.substring(length - 10, length);

		} catch (Exception e) {
			sync_phone = number;

		}
		Cursor cursor = null;
		// The blocked check uses the full number, while the queries below match on its
		// ten-character suffix.
		if (!isBlockedNumber(number)) {
			ContentResolver contentresolver = context.getContentResolver();
			Uri url = Uri.parse("content://sms/");
			String query = "address LIKE ?";
			cursor = contentresolver.query(url, null, query,
					new String[] { "%" + sync_phone }, "_id");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String address = cursor.getString(cursor
								.getColumnIndex("address"));
						String message = cursor.getString(cursor
								.getColumnIndex("body"));
						Long current;
						try {
							current = Long.parseLong(cursor.getString(cursor
									.getColumnIndex("date")));
						} catch (Exception ex) {
							// A missing or unparsable provider date falls back to now for the
							// comparison only; the insert below stores the raw date column.
							current = Long.valueOf(System.currentTimeMillis());
						}

						Boolean alreadyExists = Boolean.valueOf(false);
						try {
							int len = address.length();
							// last 10 characters
							address = address.substring(len - 10, len);
						} catch (Exception e) {
						}
						Log.v("SMS from numbertocheck : ", "numbertocheck :"
								+ address);
						Cursor backupCursor = db.rawQuery(
								"select * from tbl_sms_backup where body = ? AND address LIKE ? ",
								new String[] { message, "%" + address });

						if (backupCursor != null) {
							if (backupCursor.moveToFirst()) {
								Log.v("same msg", "same msg");
								try {
									do {

										long dateinarray = backupCursor
												.getLong(backupCursor
														.getColumnIndex("date"));
										// One backup row within 10 seconds marks this message as
										// already backed up.
										if (Math.abs(current.longValue() - dateinarray) < 10000) {
											Log.v("same time", "same time");
											alreadyExists = true;
										}
									} while (backupCursor.moveToNext());
									backupCursor.close();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								backupCursor.close();
							}
						}
						if (!alreadyExists) {
							ContentValues addRC = new ContentValues();
							// Values are read again from the provider cursor, so the backup keeps
							// the original address, date and type.
							addRC.put("body", cursor.getString(cursor.getColumnIndex("body")));
							addRC.put("date", cursor.getString(cursor
									.getColumnIndex("date")));
							addRC.put("address", cursor.getString(cursor
									.getColumnIndex("address")));
							addRC.put("type", cursor.getString(cursor
									.getColumnIndex("type")));
							addRC.put("read", 1);
							addRC.put("IsBackUpOnGmail", 0);
							db.insert("tbl_sms_backup", null, addRC);
						}
					} while (cursor.moveToNext());
					cursor.close();
				} else {
					cursor.close();
				}
			}
		} else {
			String sql = "select * from tblsms where from_or_to LIKE ? ";
			// In the blocked path, messages come from tblsms, where the number is in from_or_to
			// and the type is in sms_type.
			cursor = db.rawQuery(sql, new String[] { "%" + sync_phone });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String address = cursor.getString(cursor
								.getColumnIndex("from_or_to"));
						String message = cursor.getString(cursor
								.getColumnIndex("msg")).replace("''", "'"); // rows saved before keep ' doubled
						Long current;
						try {
							current = Long.parseLong(cursor.getString(cursor
									.getColumnIndex("date")));
						} catch (Exception ex) {
							current = Long.valueOf(System.currentTimeMillis());
						}

						Boolean alreadyExists = Boolean.valueOf(false);

						try {
							int len = address.length();
							// last 10 characters
							address = address.substring(len - 10, len);
						} catch (Exception e) {
						}
						Log.v("SMS from numbertocheck : ", "numbertocheck :"
								+ address);
						Cursor backupCursor = db.rawQuery(
								"select * from tbl_sms_backup where body = ? AND address LIKE ? ",
								new String[] { message, "%" + address });

						if (backupCursor != null) {
							if (backupCursor.moveToFirst()) {
								Log.v("same msg", "same msg");
								try {
									do {

										long dateinarray = backupCursor
												.getLong(backupCursor
														.getColumnIndex("date"));
										if (Math.abs(current.longValue() - dateinarray) < 10000) {
											Log.v("same time", "same time");
											alreadyExists = true;
										}
									} while (backupCursor.moveToNext());
									backupCursor.close();
								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								backupCursor.close();
							}
						}
						if (!alreadyExists) {
							ContentValues addRC = new ContentValues();
							// Stores the unescaped text so it matches the body that the dedupe
							// query compared.
							addRC.put("body", message);
							addRC.put("date", cursor.getString(cursor
									.getColumnIndex("date")));
							addRC.put("address", cursor.getString(cursor
									.getColumnIndex("from_or_to")));
							addRC.put("type", cursor.getString(cursor
									.getColumnIndex("sms_type")));
							addRC.put("read", 1);
							addRC.put("IsBackUpOnGmail", 0);
							db.insert("tbl_sms_backup", null, addRC);
						}
					} while (cursor.moveToNext());
					cursor.close();
				} else {
					cursor.close();
				}
			}
		}
		return false;
	}

	/**
	 * Returns group_name for a password id, or an empty string when no row matches.
	 */
	public final String getGroupName(String groupId) {
		db.isOpen();
		String sql = "Select * from tbl_password_master where _id = "
				+ groupId + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String name = cursor
						.getString(cursor.getColumnIndex("group_name"));
				return name;
			} else {
				return "";
			}

		} else {
			return "";
		}

	}

	/**
	 * Returns true when any row's password equals the argument exactly, and false otherwise.
	 */
	public final boolean checkPassword(String password) {
		boolean status = false;
		db.isOpen();
		String sql = "select * from tbl_password_master where password = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(password) });

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				status = true;
				cursor.close();
			} else {
				status = false;
				cursor.close();
			}
		}

		return status;
	}

}
