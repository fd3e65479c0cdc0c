/*
 * Activity with no layout or behavior of its own: onCreate logs and runs the base onCreate, and
 * logs any exception that it throws.
 */
package com.telvevan.total;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WidgetActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try
		{ 
			Log.v("WidgetActivity", "onCreate()");
			super.onCreate(savedInstanceState);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			Log.v("WidgetActivity", ex.getMessage());
		}
	}
}
