/*
 * Applies update messages to CUpdateDlg's views on this handler's looper thread, so a worker
 * thread can report progress by sending messages. Codes not listed are ignored.
 */
package com.telvevan.total;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies update progress to the dialog: 1 started, 2 finished, 101 download progress, 102
 * status text and 105 summary text.
 */
final class UpdateHandler extends Handler
{
	final CUpdateDlg updateDlg;

	UpdateHandler(CUpdateDlg updateDlg)
	{
		this.updateDlg = updateDlg;
	}

	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			updateDlg.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2:
			updateDlg.progressBar.setVisibility(View.GONE);
			updateDlg.imageView.setVisibility(View.VISIBLE);
			break;
		case 101:
			// Max is set first because setProgress clamps to the current max; e.g. total 2000 and
			// current 500 fills a quarter of the bar.
			updateDlg.progressBar.setMax(updateDlg.downloadProgress.total);
			updateDlg.progressBar.setProgress(updateDlg.downloadProgress.current);
			break;
		case 102:
			updateDlg.statusView.setText((String)message.obj);
			break;
		case 105:
			updateDlg.subStatusView.setText((String)message.obj);
			break;
		}
	}
}
