/*
 * Click handler for the repair choice in CScanSettingsDlg. It checks repair and unchecks delete
 * and skip, so the three buttons work as one group with exactly one on.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

/**
 * Selects repair and clears delete and skip, keeping the three buttons exclusive by hand.
 */
final class RepairActionListener implements View.OnClickListener
{
    RepairActionListener(CScanSettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "onClick()");
        try
        {
            // ScanSettingsSaveListener saves this choice as ScanAction 0.
            settingsDlg.rdoBtnRepair.setChecked(true);
            settingsDlg.rdoBtnDelete.setChecked(false);
            settingsDlg.rdoBtnSkip.setChecked(false);
        }
        catch(Exception e)
        {
            // Exceptions are printed and logged but not rethrown, so a failure part way through
            // leaves the buttons set so far as they are.
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanSettingsDlg settingsDlg; 
}
