/*
 * Changes the pin of the group found from the "pwd" extra. onCreate resolves that pin to a group
 * id once. Continue runs a chain of checks and stops at the first one that fails, showing its
 * message. If every check passes, it writes the trimmed new pin into the password column of that
 * tbl_password_master row and opens ConversitionList with the new pin. Back returns to ContectList
 * with the pin that was passed in.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

public class ChangePassword extends Activity implements OnClickListener{
	EditText newPinInput,reenterPinInput,oldPinInput;
	Button continueButton;
	TextView errorView;
	String password;
	SmsStore database;
	Integer groupId;
	String errorMessage;
	
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnContinue :
            	boolean passed = true;
            	errorMessage="";
            	// Checks run in this order: old pin blank, old pin rejected by checkPassword, new
            	// pin empty, new pin shorter than 4 after trimming, new pin not matching the
            	// re-entered one; only the first failure's message is shown.
            	if(oldPinInput.getText().toString().trim().equals("")||oldPinInput.getText().toString().equals(null)){
            		passed = false;
            		errorMessage = "Please Enter old pin";
            	}
            	else if(!database.checkPassword(oldPinInput.getText().toString().trim())){
            		passed = false;
            		errorMessage = "Incorrect old pin";
            		
            	}
            	else if(newPinInput.getText().toString().equals("")||newPinInput.getText().toString().equals("")){
            		passed = false;
            		errorMessage = "Please enter new pin";
            	}
            	else if(newPinInput.getText().toString().trim().length()<4){
            		passed = false;
            		errorMessage = "Pin too Short(min 4 Char)";
            	}
            	else if(!newPinInput.getText().toString().trim().equals(reenterPinInput.getText().toString().trim())){
            		passed = false;
            		errorMessage = "Both pin are not matching, please check retype pin";
            	}
            	if(passed){
            		errorView.setText(errorMessage);
            		database.db.isOpen();
            		ContentValues values = new ContentValues();
            		// The trimmed value is what gets stored, and the same trimmed value is what
            		// the next screen receives.
            		values.put("password", newPinInput.getText().toString().trim());
            		database.db.update("tbl_password_master", values, "_id=" + groupId, null);
        			Intent intent1 = new Intent(ChangePassword.this,ConversitionList.class);
        			// The next screen gets the new pin, because the row now holds that value
        			// rather than the old one.
        			intent1.putExtra("pwd", newPinInput.getText().toString().trim());
        			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(intent1);
        			ChangePassword.this.finish();
        			
            	}
            	else{
            		errorView.setText(errorMessage);
            			
            	}
            	break;
	     }
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_change_password);
		database = new SmsStore(this);
		
		continueButton=(Button)findViewById(R.id.btnContinue);
		continueButton.setOnClickListener(this);
		errorView = (TextView)findViewById(R.id.txt_error);
		
		newPinInput =(EditText)findViewById(R.id.edit_choose_pin);
		reenterPinInput=(EditText)findViewById(R.id.edit_re_enter_pin);
		oldPinInput = (EditText)findViewById(R.id.edit_old_passord);
		
		password = getIntent().getExtras().getString("pwd");
		// The group id is taken from the pin once, here, and the update later writes to that row.
		groupId = database.getPasswordId(password);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen finishes it, so half-typed pins are not kept.
		finish();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    	case KeyEvent.KEYCODE_BACK:
    		Intent intent = new Intent(ChangePassword.this, ContectList.class);
    		// Back passes the pin the screen was opened with, since nothing was saved.
    		intent.putExtra("pwd", password);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		ChangePassword.this.finish();
    		
    		break;
    	}
		return super.onKeyDown(keyCode, event);
    }
}
