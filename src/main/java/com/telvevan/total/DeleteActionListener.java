/*
 * Click handler for the delete choice in CScanSettingsDlg. It sets the three radio buttons itself,
 * with delete on and repair and skip off, so exactly one of them stays checked.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

/**
 * Selects delete and clears repair and skip, keeping the three buttons exclusive by hand.
 */
final class DeleteActionListener implements View.OnClickListener
{
    DeleteActionListener(CScanSettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "onClick()");
        try
        {
            // ScanSettingsSaveListener saves this choice as ScanAction 1.
            settingsDlg.rdoBtnRepair.setChecked(false);
            settingsDlg.rdoBtnDelete.setChecked(true);
            settingsDlg.rdoBtnSkip.setChecked(false);
        }
        catch(Exception e)
        {
            // Any exception while setting the buttons is printed and logged, not rethrown, so a
            // failure part way leaves the buttons already set as they are.
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanSettingsDlg settingsDlg;    
}
