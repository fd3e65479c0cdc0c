/*
 * Renames the group tied to the pin passed in the "pwd" extra. onCreate turns the pin into a group
 * id with getPasswordId, fills the field with the current group name and puts the caret at the
 * end. Continue rejects a blank name; otherwise it writes group_name to that tbl_password_master
 * row and returns to ContectList with the same pin. Back also returns to ContectList, and onStop
 * finishes the screen.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

public class ChangeGropupName extends Activity implements OnClickListener{
	EditText nameInput;
	Button continueButton;
	TextView errorView;
	String password;
	Integer groupId;
	SmsStore database;
	String errorMessage;
	
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnContinue :
            	boolean passed = true;
            	errorMessage = "";
            	// A name is rejected only when it is empty after trimming; the untrimmed text is
            	// what gets saved, so "  Work " is stored with its spaces.
            	if(nameInput.getText().toString().trim().equals("")||nameInput.getText().toString().equals(null)){
            		passed = false;
            		errorMessage = "Please enter group name";
            	}
            	if(passed){
            		errorView.setText(errorMessage);
            		database.db.isOpen();
            		ContentValues values = new ContentValues();
            		values.put("group_name", nameInput.getText().toString());
            		// The update changes only the row whose _id equals the group id found in
            		// onCreate.
            		database.db.update("tbl_password_master", values, "_id=" + groupId, null);
        			Intent intent1 = new Intent(ChangeGropupName.this,ContectList.class);
        			// The same pin goes back to ContectList, which uses it to find the group again
        			// in its onCreate.
        			intent1.putExtra("pwd", password);
        			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        			startActivity(intent1);
        			ChangeGropupName.this.finish();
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
		setContentView(R.layout.nxsms_change_group_name);
		database = new SmsStore(this);
		
		continueButton=(Button)findViewById(R.id.btnContinue);
		continueButton.setOnClickListener(this);
		errorView = (TextView)findViewById(R.id.txt_error);
		
		nameInput = (EditText)findViewById(R.id.edit_group);
		// The screen must be started with extras; getExtras() returns null when the intent has
		// none, and this line would then throw.
		password = getIntent().getExtras().getString("pwd");
		groupId = database.getPasswordId(password);
		nameInput.setText(database.getGroupName(groupId.toString()));
		int position = nameInput.length();
		// Places the caret after the last character of the prefilled name.
		Selection.setSelection(nameInput.getText(), position);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop means that leaving this screen, for example with the home key,
		// throws away the edit.
		finish();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch(keyCode){
    	case KeyEvent.KEYCODE_BACK:
    		Intent intent = new Intent(ChangeGropupName.this, ContectList.class);
    		intent.putExtra("pwd", password);
    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
    		ChangeGropupName.this.finish();
    		break;
    	}
		return super.onKeyDown(keyCode, event);
    }
}
