package com.telvevan.total.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.io.File;

// Folder lock password: set the first time (typed twice), asked for afterwards
public class FolderLockSignup extends Activity implements View.OnClickListener {
	EditText passwordEdit;
	EditText confirmEdit;
	PreferenceStore helper;
	boolean firstTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxfl_signup);
		// the config file that holds the password lives in the hidden folder
		new File(FolderLockConfig.HIDDEN_DIRECTORY).mkdirs();
		helper = new PreferenceStore(this);
		passwordEdit = (EditText) findViewById(R.id.edt_fl_password);
		confirmEdit = (EditText) findViewById(R.id.edt_fl_confirm);
		TextView title = (TextView) findViewById(R.id.txt_fl_title);
		firstTime = helper.getPassword().length() == 0;
		if (firstTime) {
			title.setText(R.string.nxfl_set_password);
		} else {
			title.setText(R.string.nxfl_enter_password);
			confirmEdit.setVisibility(View.GONE);
		}
		findViewById(R.id.btn_fl_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String password = passwordEdit.getText().toString();
		if (firstTime) {
			if (password.length() == 0) {
				Toast.makeText(this, "Please enter password", Toast.LENGTH_LONG).show();
				return;
			}
			if (!password.equals(confirmEdit.getText().toString())) {
				Toast.makeText(this, "Password does not match", Toast.LENGTH_LONG).show();
				return;
			}
			helper.setPassword(password);
		} else if (!password.equals(helper.getPassword())) {
			passwordEdit.setText("");
			Toast.makeText(this, "Wrong password", Toast.LENGTH_LONG).show();
			return;
		}
		startActivity(new Intent(getApplicationContext(), FolderLockMainActivity.class));
		finish();
	}
}
