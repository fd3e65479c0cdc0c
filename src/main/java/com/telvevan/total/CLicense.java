/*
 * Shows the licence screen without a title bar and hands the Accept and Cancel buttons to their
 * listeners, which receive this activity. storeAcceptFlag writes 1 under the given key in the
 * GlobalSettingsConf preferences. Any failure while building the screen is logged and the screen
 * stays as far as it got.
 */
package com.telvevan.total;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

/**
 * Shows the licence on first start. Accept stores the License setting; Cancel closes without it,
 * and the home screen then closes the app.
 */
public class CLicense extends Activity
{
	/**
	 * Stores 1 under key in the GlobalSettingsConf settings that the home screen reads.
	 */
	final boolean storeAcceptFlag(String key)
	{
		// commit writes at once and returns whether the write succeeded, so the caller can act on
		// a failed store.
		return getSharedPreferences("GlobalSettingsConf", 0).edit().putInt(key, 1).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			Log.v("CLicense", "onCreate()");
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.license);

			// The same local is reused for both buttons; each listener gets this activity so it
			// can store the flag or close the screen.
			Button button = (Button)findViewById(R.id.btnAccept);
			button.setOnClickListener(new LicenseAcceptListener(this));
			button = (Button)findViewById(R.id.btnCancel);
			button.setOnClickListener(new LicenseCancelListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CLicense", e.getMessage());
		}
	}
}
