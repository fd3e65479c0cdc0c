/*
 * Checks the PIN typed on the lock screen against the stored password and unlocks when they match.
 * It prepares the database with DatabaseHelper (copy first, then open) and reads the first PASS
 * from tblAccounts. A match, or an empty stored password, sets unlocked, writes lckon as "0" to
 * the config file, removes the lock overlay from the WindowManager and finishes the activity. A
 * wrong PIN clears the typed text and the display and leaves the lock in place.
 */
package com.telvevan.total;

import android.database.Cursor;
import android.database.SQLException;
import java.io.IOException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.telvevan.scan.ConfigFile;

/**
 * This class handles the click events of the unlock button
 */
final class UnlockButtonListener implements View.OnClickListener {

	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	/**
	 * Instance of WindowManager instance
	 */
	private final WindowManager wm;
	/**
	 * Reference to view group representing the locked screen
	 */
	private final ViewGroup group;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 * @param wm Instance of WindowManager instance
	 * @param group Group reference to view group representing the locked screen
	 */
	UnlockButtonListener(CLockedUI lockedUI,WindowManager wm, ViewGroup group)
	{
		this.lockedUI = lockedUI;
		this.wm = wm;
		this.group = group;
	}
	
	/**
	 * Defines what to do, when press events of unlock button occurs 
	 * @param view View object being clicked
	 */
	@Override
	public void onClick(View view) {
		String typedPass = lockedUI.typedPass;
		// Empty input shows a message and returns before any database work.
		if (typedPass.length() == 0) {
			Toast.makeText(lockedUI.getApplicationContext(),
					"Please enter valid Password", Toast.LENGTH_LONG).show();
			return;
		}
		DatabaseHelper sqdatabase = new DatabaseHelper(
				CLockedUI.appContext);
		try {
			// The copy must come first, because openDatabase opens the file by path and throws if
			// it is absent.
			sqdatabase.copyDatabaseFromAssets();
			sqdatabase.openDatabase();
			if (sqdatabase.isOpen() == false) {
				Log.v("CLockedUI", "Error in DB Opeing");
				return;
			}
		} catch (SQLException sqle) {
			throw sqle;
		} catch (IOException ioe) {
			// A failed copy becomes an Error that this handler does not catch.
			throw new Error("Unable to create database");
		}
		Cursor curs = sqdatabase.queryAccounts();
		// With no account rows there is nothing to compare, so the lock stays.
		if (curs.getCount() == 0 || curs.getColumnCount() == 0) {
			Toast.makeText(lockedUI.getApplicationContext(),
					"No record found", Toast.LENGTH_LONG).show();
			curs.close();
			sqdatabase.close();
		} else {
			curs.moveToFirst();
			String storedPass = curs.getString(0);
			// An empty stored password means the feature is not set up, so the screen unlocks
			// without comparing.
			if (storedPass.length() == 0) {
				Toast.makeText(lockedUI.getApplicationContext(),
						"Anti-Theft is not configured.", Toast.LENGTH_LONG)
						.show();
				lockedUI.unlocked = true;
				ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
				cfg.load();
				cfg.setValue("lckon", "0");
				cfg.save();
				wm.removeView(group);
				lockedUI.finish();
			} else {
				// contentEquals is an exact, case-sensitive match.
				if (storedPass.contentEquals(typedPass)) {
					curs.close();
					sqdatabase.close();
					CLockedUI.writeLongPref("lckpse", 5L);
					lockedUI.unlocked = true;
					// registerSim runs only for this one lock message, compared ignoring case.
					if (lockedUI.lockMessage.equalsIgnoreCase("Device locked (Reason Sim Changed)")) {
						lockedUI.registerSim();
					}
					ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
					cfg.load();
					cfg.setValue("lckon", "0");
					cfg.save();

					// The overlay is removed through the same WindowManager that holds it before
					// the activity finishes.
					wm.removeView(group);
					lockedUI.finish();
				} else {
					Toast.makeText(lockedUI.getApplicationContext(),
							"Wrong Password", Toast.LENGTH_LONG).show();
					// Clearing both the display and typedPass makes the next attempt start from
					// empty.
					lockedUI.passDisplay.setText("");
					lockedUI.typedPass = "";
					curs.close();
					sqdatabase.close();
				}
			}
		}
	}
}
