/*
 * When its view is clicked, opens CLockedUIPre in a new task as a demo lock, with a fixed status
 * message and a starttype extra of demo.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;

final class DemoLockListener
	implements View.OnClickListener
{
	final CAntiTheftSettings settings;

	DemoLockListener(CAntiTheftSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View view)
	{
		Intent intent = new Intent(settings.getApplicationContext(), CLockedUIPre.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("statusmsg", "Device locked by a demo command");
		intent.putExtra("starttype", "demo");
		settings.startActivity(intent);
	}

}
