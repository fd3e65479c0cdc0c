/*
 * Shows the antitheft_report layout as a list screen and stores itself in the static context
 * field. No adapter or listener is set here.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class CAntiTheptReportDlg extends ListActivity {

	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			try {
				Log.v("CAntiTheptReportDlg", "onCreate()");
				super.onCreate(savedInstanceState);				
				setContentView(R.layout.antitheft_report);
				context = this;

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.v("CAntiTheptReportDlg", ex.getMessage());

			}

		}

	
	}
