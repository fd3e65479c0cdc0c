/*
 * Opens the blacklist configuration screen when the fourth row of the blocking settings list is
 * tapped, passing the settings screen's blackListType along.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BlockingSettingsItemClickListener implements AdapterView.OnItemClickListener{
		final CSMSSettingsDlg dialog;
	BlockingSettingsItemClickListener(final CSMSSettingsDlg dialog){
		this.dialog=dialog;
	}		
		@Override
		public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Only position 3 reacts; taps on any other row do nothing.
			switch(position)
			{				
				case 3:					
						Intent intent=new Intent(dialog.getApplicationContext(),CConfigureBlackListDlg.class);
						intent.putExtra("BlackListType", dialog.blackListType);
						dialog.startActivity(intent);					
					break;
				
			}
		}
	}
