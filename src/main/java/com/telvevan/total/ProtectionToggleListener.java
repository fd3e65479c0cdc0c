package com.telvevan.total;

import android.view.View;

/**
 * Saves a per-type setting when a row toggle is clicked. The key is typeLabel plus a suffix chosen
 * by item.kind.
 */
final class ProtectionToggleListener extends HolderClickListener {
    ProtectionToggleListener(CSMSSettingsAdapter adpt,  ViewHolder holder) {
		super(holder);
		adapter=adpt;
	}

	// when the toggle is clicked, update the subtitle and save the setting
	@Override
	public final void onHolderClick(View view, ViewHolder holder) {
		SettingsViewHolder sHolder=(SettingsViewHolder)holder;
		SettingsItem item = (SettingsItem)sHolder.item;
		
		// This 1 or 0 is both the saved value and the choice of subtitle.
		int nSingleFlag=0;
		if(sHolder.toggle.isChecked()==true) {
			nSingleFlag=1;
		}
		// Kept on the item too, so a rebind of the row shows the new state.
		item.checked = nSingleFlag==1;
		
		switch(item.kind)
		{
		case 1:
			if(nSingleFlag==1)
				sHolder.subtitle.setText(adapter.settingsDlg.typeLabel+" protection is enabled");
			else
				sHolder.subtitle.setText(adapter.settingsDlg.typeLabel+" protection is disabled");
			
			// The key is typeLabel followed by "Pro". The BlkFCon, BlkFNCon and Notify keys below
			// follow the same pattern.
			adapter.settingsDlg.saveIntSetting(adapter.settingsDlg.typeLabel+"Pro",
					nSingleFlag);
			break;
		case 2:
			//blk from contact
			if(nSingleFlag==1)
				sHolder.subtitle.setText("Blocked");
			else
				sHolder.subtitle.setText("Allowed");
			
			adapter.settingsDlg.saveIntSetting(adapter.settingsDlg.typeLabel+"BlkFCon",
					nSingleFlag);
			break;
		case 3:
			//blk from noncontact
			if(nSingleFlag==1)
				sHolder.subtitle.setText("Blocked");
			else
				sHolder.subtitle.setText("Allowed");
			
			adapter.settingsDlg.saveIntSetting(adapter.settingsDlg.typeLabel+"BlkFNCon",
					nSingleFlag);
			break;
		// Kind 5 only saves and leaves its subtitle unchanged. Any kind not listed here does
		// nothing.
		case 5:
			adapter.settingsDlg.saveIntSetting(adapter.settingsDlg.typeLabel+"Notify",
					nSingleFlag);
			break;
		}
		item.subtitle = sHolder.subtitle.getText().toString();
	}

	final CSMSSettingsAdapter adapter;
    
}
