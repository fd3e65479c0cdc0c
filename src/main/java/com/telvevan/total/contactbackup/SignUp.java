/*
 * Sign-up screen that collects an email, a password entered twice and a mobile number, validates
 * them, hashes the password with MD5 and hands the data to SignUpTask. On creation it reads the
 * device name, IMEI, product key and login status from configuration rows by position. If the user
 * is already logged in, it jumps straight to ContentProviderActivity. While the screen is in
 * front, a Timer checks connectivity every ten seconds and updates a status label through the
 * main-thread Handler.
 */
package com.telvevan.total.contactbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.Timer;

public class SignUp extends Activity implements View.OnClickListener {

	ContactDataHelper config;

	EditText emailField, mobileField;
	EditText passwordField, retypePasswordField;

	AccessWebServices webService;

	Button signUpButton;

	String email, password;
	String retypedPassword, mobileNumber;

	String errorMessage;
	String deviceName, imei, productKey, loginStatus;

	/**
	 * isOnline is written by SignUpTimerTask on the timer thread and read by SignUpStatusRunnable
	 * on the main thread; it stays null until the first check.
	 */
	Boolean signedUp, isOnline;

	FileLogger logger;

	TextView internetStatusText;

	/**
	 * Created while the activity is built on the main thread, so runnables posted to it run there
	 * and may change views.
	 */
	Handler handler = new Handler();

	private Timer timer;

	public final void showMessage(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new SignUpAlertListener(this));
		builder.setCancelable(true);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/*************CLICK LISTNER**************/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_sign_up:

				email = emailField.getText().toString();
				password = passwordField.getText().toString();

				mobileNumber = mobileField.getText().toString();

				retypedPassword = retypePasswordField.getText().toString();
				// Validation uses the raw password, and only after it passes is the field replaced
				// by its MD5 hex. The field is reread on every click, so a second tap never hashes
				// an already hashed value.
				boolean validationSucess = isValidated(email, password,retypedPassword,mobileNumber);
				if (!validationSucess) {
					showMessage(this.errorMessage);
				} else {
					/*************Encrepto Password**************/
					this.password =  Md5Util.md5Hex(this.password.getBytes());
					SignUpTask signupTask = new SignUpTask(this);
					signupTask.execute();
				}
			break;

			default:
			break;
		}
	}

	/*************Validation**************/
	private boolean isValidated(String email, String password, String renterdPassword,String mobileNumber) {
		
		// Checks run in order and the first failure sets the message shown to the user; the
		// message is cleared first, so a stale one never survives a successful check.
		this.errorMessage = "";
		boolean valid = false;

		if (email.equals("") || email.equals(null)) {
			this.errorMessage = "Please enter valid Email Id";
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			this.errorMessage = "Please enter valid Email Id";
		} else if (password.length() < 5) {
			// Length is counted on the typed text: "abcd" (4 characters) fails and "abcde" (5)
			// passes.
			this.errorMessage = "Password to Short(min 5 Char)";
		} else if (!password.equals(renterdPassword)) {
			this.errorMessage = "Both password are not matching, please check retype password";
		} else if (mobileNumber.equals("") || mobileNumber.equals(null)) {
			this.errorMessage = "Please enter valid mobile number";
		} else if (!mobileNumber.matches("^[+]?[0-9]{10,13}$")) {
			// An optional leading "+" then 10 to 13 digits only: "+919876543210" (12 digits)
			// passes, while "98765 43210" fails on the space.
			this.errorMessage = "Please enter valid mobile number";
		} else {
			valid = true;
		}

		return valid;
	}

	/*************ON Create**************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nx_conbk_signup);

		config = new ContactDataHelper(this);
		webService = new AccessWebServices(this);
		logger = new FileLogger(this);
		this.passwordField = (EditText) findViewById(R.id.edit_password);
		this.mobileField = (EditText) findViewById(R.id.edit_mobile_no);
		this.retypePasswordField = (EditText) findViewById(R.id.edit_Reptpassword);
		this.emailField = (EditText) findViewById(R.id.edit_id_main);
		this.signUpButton = (Button) findViewById(R.id.btn_sign_up);

		this.internetStatusText = (TextView) findViewById(R.id.txt_internet_status);
		signUpButton.setOnClickListener(this);

		try 
		{
			// Positions 1, 0, 2 and 4 hold the device name, IMEI, product key and login status. If
			// the cursor is null or too short, the exception is logged, the unread fields stay
			// null, and the user stays on this screen.
			Cursor configData = config.getConfiguration();
			configData.moveToPosition(1);
			deviceName = configData.getString(configData.getColumnIndex("map_value"));
			configData.moveToPosition(0);
			imei = configData.getString(configData.getColumnIndex("map_value"));
			configData.moveToPosition(2);
			productKey = configData.getString(configData.getColumnIndex("map_value"));
			configData.moveToPosition(4);
			loginStatus = configData.getString(configData.getColumnIndex("map_value"));
			configData.close();

		} 
		catch (Exception e1) 
		{
		    logger.writeLog("\n Class : SignUp  \n  Line173" + e1.toString());
			e1.printStackTrace();
		}

		// Any login status other than null or "false" counts as logged in. CLEAR_TOP removes
		// activities above the target, and finish() drops this screen from the back stack.
		if (loginStatus != null && !loginStatus.equals("false")) {
			Intent backupScreen = new Intent(SignUp.this,ContentProviderActivity.class);
			backupScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(backupScreen);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// a cancelled Timer takes no more tasks: each resume starts a new one
		timer = new Timer();
		// The first check runs at once, then every 10,000 ms on the timer's own thread.
		timer.scheduleAtFixedRate(new SignUpTimerTask(this), 0, 10000);
	}

	/*************Progress Dialoug AsynTask**************/
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog customDialog = null;
		switch (id) 
		 {
			// Only id 2 yields a dialog, a translucent, cancelable progress view; any other id
			// returns null.
			case 2:
				customDialog = new Dialog(this, android.R.style.Theme_Translucent);
				customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				customDialog.setContentView(R.layout.custom_progress_dialog);
				customDialog.setCancelable(true);
				customDialog.setOnCancelListener(new DialogCancelListener(this));
				break;

			default:
				break;
		 }

		return customDialog;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try 
		{
			Log.v("onDestroy", "onDestroy");
			// If finish() in onCreate ran before any onResume, timer is still null and the empty
			// catch absorbs the exception. Repeat cancel calls after onPause and onStop have no
			// effect.
			timer.cancel();
		} 
		catch (Exception e) 
		{
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try 
		{
			Log.v("onPause", "onPause");
			// Stops the status checks while the screen is not in front; onResume creates a fresh
			// Timer.
			timer.cancel();
		} 
		catch (Exception e) 
		{
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try 
		{
			Log.v("onStop", "onStop");
			timer.cancel();
		} catch (Exception e) {
		}
	}
}
