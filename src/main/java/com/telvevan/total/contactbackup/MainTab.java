package com.telvevan.total.contactbackup;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.telvevan.total.R;

/**
 * Contact backup home: tab 0 creates an account (SignUp), tab 1 logs in (Login). SignUpTask
 * switches to tab 1 after a sign-up.
 */
public class MainTab extends TabActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);

		TabHost tabHost = getTabHost();

		Intent signUpIntent = new Intent().setClass(this, SignUp.class);
		TabHost.TabSpec signUpTab = tabHost.newTabSpec("SignUp")
				.setIndicator(getString(R.string.conbk_tab_signup)).setContent(signUpIntent);

		Intent loginIntent = new Intent().setClass(this, Login.class);
		TabHost.TabSpec loginTab = tabHost.newTabSpec("Login")
				.setIndicator(getString(R.string.conbk_tab_login)).setContent(loginIntent);

		// The order of addTab calls fixes the tab indexes.
		tabHost.addTab(signUpTab);
		tabHost.addTab(loginTab);
		tabHost.setCurrentTab(0);
	}
}
