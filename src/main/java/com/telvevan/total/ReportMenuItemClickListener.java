/*
 * Opens one of three report screens from the report menu, chosen by the tapped row's position.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ReportMenuItemClickListener implements AdapterView.OnItemClickListener{
		final CReportDlg dialog;
		
		ReportMenuItemClickListener(final CReportDlg dialog){
			this.dialog=dialog;			
		}
		
		@Override
		public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    // Position 0 opens the scan report, 1 the update report and 2 the real-time protection
	    // report; any other position does nothing.
	    switch(position)
	    {
	    case 0:
			Intent intent1 = new Intent(dialog.getApplicationContext(),CScanReportDlg.class);
			dialog.startActivity(intent1);
		   break;
	    case 1:
			Intent intent2 = new Intent(dialog.getApplicationContext(),CUpdateReportDlg.class);
			dialog.startActivity(intent2);
	    	break;
	    	
	    case 2:
			Intent intent3 = new Intent(dialog.getApplicationContext(),CRealTimeProReportDlg.class);
			dialog.startActivity(intent3);
	    	break;	    	
	    }	  		 
		}
}
