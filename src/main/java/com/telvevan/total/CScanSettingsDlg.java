/*
 * Shows three radio buttons for the ScanAction setting, checks the one matching the stored value
 * and hands each button and Save to its listener. saveIntSetting is the write those listeners can
 * use.
 */
package com.telvevan.total;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;

/**
 * Chooses what real-time protection does with a threat: repair (0), delete (1) or skip (2),
 * saved as the ScanAction setting.
 */
public class CScanSettingsDlg extends Activity
{
	RadioButton rdoBtnRepair;
	RadioButton rdoBtnDelete;
	RadioButton rdoBtnSkip;

	public final boolean saveIntSetting(String name, int value)
	{
		// commit writes at once and reports whether it succeeded.
		return getSharedPreferences("GlobalSettingsConf", MODE_PRIVATE).edit().putInt(name, value).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			Log.v("CScanSettingsDlg", "onCreate()");
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.scan_settings);

			rdoBtnRepair = (RadioButton)findViewById(R.id.rdoRepair);
			rdoBtnDelete = (RadioButton)findViewById(R.id.rdoDelete);
			rdoBtnSkip = (RadioButton)findViewById(R.id.rdoSkip);
			rdoBtnRepair.setOnClickListener(new RepairActionListener(this));
			rdoBtnDelete.setOnClickListener(new DeleteActionListener(this));
			rdoBtnSkip.setOnClickListener(new SkipActionListener(this));

			// With no stored value the default 0 marks repair as chosen.
			int scanAction = getSharedPreferences("GlobalSettingsConf", MODE_PRIVATE).getInt("ScanAction", 0);
			// Exactly one button is checked for 0, 1 or 2; any other stored value leaves all three
			// unchecked.
			rdoBtnRepair.setChecked(scanAction == 0);
			rdoBtnDelete.setChecked(scanAction == 1);
			rdoBtnSkip.setChecked(scanAction == 2);

			Button btnSave = (Button)findViewById(R.id.btnSave);
			btnSave.setOnClickListener(new ScanSettingsSaveListener(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CScanSettingsDlg", e.getMessage());
		}
	}
}
