/*
 * Closes the dialog whose button was pressed in the real-time report screen.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener{
	final CRealTimeProReportDlg dialog;
	DialogCancelListener(final CRealTimeProReportDlg dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This dialog is the DialogInterface parameter, which shadows the field, so the report
		// screen itself is not touched.
		dialog.cancel();	
	}	 
	}
