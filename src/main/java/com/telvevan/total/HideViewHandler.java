/*
 * Handler that hides the main activity's status layout on whichever message it receives.
 */
package com.telvevan.total;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hide the status layout when a message arrives
 *
 */
final class HideViewHandler extends Handler
{
	final NxMobSecActivity activity;

	HideViewHandler(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// The message is not inspected, so any message collapses the layout with GONE, which also
		// frees the space it took.
		activity.statusLayout.setVisibility(View.GONE);
	}

}
