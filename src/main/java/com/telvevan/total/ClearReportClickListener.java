/*
 * Clears the real-time protection report when its dialog button is confirmed.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class ClearReportClickListener implements DialogInterface.OnClickListener{
	final CRealTimeProReportDlg dialog;
	ClearReportClickListener(final CRealTimeProReportDlg dialog){
		this.dialog=dialog;		
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {						
		// this.dialog is needed because the parameter of the same name shadows the field; the list
		// is cleared and the adapter notified so the view redraws empty.
		this.dialog.clearReports();		
		this.dialog.reports.clear();
		this.dialog.adapter.notifyDataSetChanged();			
		}
}
