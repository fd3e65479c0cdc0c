/*
 * On a login click, the activity stores the email, the MD5 of the typed password and an
 * accountFlag chosen from whether local users exist, then starts LoginTask. onCreate loads the
 * product key from row 2 of the configuration. While the screen is in front, LoginTimerTask runs
 * at once and then every ten seconds. Dialog id 2 is a translucent progress overlay that the user
 * can cancel.
 */
package com.telvevan.total.contactbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.Timer;

/**
 * Logs in to the online backup account (tab 1 of MainTab) with LoginTask; on success it opens
 * ContentProviderActivity.
 */
public class Login extends Activity implements View.OnClickListener {

	ContactDataHelper backupManager;

	AccessWebServices webService;

	EditText emailField, passwordField;

	Button loginButton;

	TextView internetStatusView;

	String email, password;

	/** the product key sent with the login */
	String productKey;

	/** "1" asks the service for the account record, which is then stored here */
	String accountFlag;

	boolean connected;

	FileLogger logger;

	/**
	 * Created with the activity on the UI thread, so runnables posted to it from other threads can
	 * update the views.
	 */
	Handler handler = new Handler();

	private Timer timer;

	public final void showMessage(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(message);
		builder.setTitle("Message");
		// Ok goes to LoginClickListener; because the dialog is cancelable, back closes it without
		// calling that listener.
		builder.setPositiveButton("Ok", new LoginClickListener(this));
		builder.setCancelable(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	public final boolean InternetStatus() {
		return new NetworkChecker(getApplicationContext()).isConnected();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_login:
				email = emailField.getText().toString();
				// the account keeps the MD5 of the password, as SignUp sends it
				password = Md5Util.md5Hex(passwordField.getText().toString().getBytes());
				// with no account stored on this phone, the reply brings it
				accountFlag = backupManager.hasUsers() ? "0" : "1";
				new LoginTask(this).execute();
			break;

			default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nx_conbk_login);

		backupManager = new ContactDataHelper(this);
		webService = new AccessWebServices(this);
		logger = new FileLogger(this);
		this.emailField = (EditText) findViewById(R.id.edit_login_email);
		this.passwordField = (EditText) findViewById(R.id.edit_login_password);
		this.loginButton = (Button) findViewById(R.id.btn_login);
		this.internetStatusView = (TextView) findViewById(R.id.txt_login_internet_status);
		loginButton.setOnClickListener(this);

		try
		{
			Cursor configData = backupManager.getConfiguration();
			// Row 2 of the configuration cursor is read as the product key. A null cursor or too
			// few rows throws here; the failure is written to the file log and productKey stays
			// null.
			configData.moveToPosition(2);
			productKey = configData.getString(configData.getColumnIndex("map_value"));
			configData.close();
		}
		catch (Exception e)
		{
			logger.writeLog("\n Class : Login  \n  onCreate" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog customDialog = null;
		switch (id)
		 {
			case 2:
				customDialog = new Dialog(this, android.R.style.Theme_Translucent);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(R.layout.custom_progress_dialog);
				customDialog.setCancelable(true);
				customDialog.setOnCancelListener(new LoginCancelListener(this));
				break;

			default:
				break;
		 }

		// Ids other than 2 return null, so showDialog for them shows nothing.
		return customDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First run is immediate, then every ten seconds; the timer is cancelled in onPause and
		// rebuilt here, since a cancelled Timer cannot be reused.
		timer.scheduleAtFixedRate(new LoginTimerTask(this), 0, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}
}
