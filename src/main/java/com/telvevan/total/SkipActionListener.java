/*
 * Selects the skip option on the scan settings screen by unchecking repair and delete and checking
 * skip, so the save button then stores ScanAction 2.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class SkipActionListener implements View.OnClickListener
{
    SkipActionListener(CScanSettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "onClick()");
        try
        {
            // Both other buttons are cleared here because the save logic tests repair first;
            // afterwards only skip is checked.
            settingsDlg.rdoBtnRepair.setChecked(false);
            settingsDlg.rdoBtnDelete.setChecked(false);
            settingsDlg.rdoBtnSkip.setChecked(true);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanSettingsDlg settingsDlg;    
}
