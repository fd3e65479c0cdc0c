package com.telvevan.total.folderlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telvevan.total.R;

// Folder lock hub: hide (pick a storage root, then browse it) or unhide
public class FolderLockMainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxfl_main);
		findViewById(R.id.btn_fl_hide).setOnClickListener(this);
		findViewById(R.id.btn_fl_unhide).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fl_hide:
			startActivity(new Intent(getApplicationContext(), BrowserRoot.class));
			break;
		case R.id.btn_fl_unhide:
			startActivity(new Intent(getApplicationContext(), BrowserActivityUnhide.class));
			break;
		}
	}
}
