/*
 * Reads which of the settings screen's three radio buttons is chosen, saves that choice as the
 * ScanAction setting and then closes the screen.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class ScanSettingsSaveListener implements View.OnClickListener
{
    ScanSettingsSaveListener(CScanSettingsDlg settingsDlg) {
        this.settingsDlg = settingsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        int nScanAction = 0;
        Log.v("CScanDlg", "OnSave()");
        
        try
        {
            // Repair maps to 0, delete to 1 and skip to 2, tested in that order. With none checked
            // the value stays 0, so repair is the default.
            if(settingsDlg.rdoBtnRepair.isChecked())
                nScanAction = 0;
            else
            if(settingsDlg.rdoBtnDelete.isChecked())
                nScanAction = 1;
            else
            if(settingsDlg.rdoBtnSkip.isChecked())
                nScanAction = 2;
            settingsDlg.saveIntSetting("ScanAction", nScanAction);
            settingsDlg.finish();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanSettingsDlg settingsDlg;  
}
