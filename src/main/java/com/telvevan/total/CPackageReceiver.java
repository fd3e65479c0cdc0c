/*
 * Turns each package added or removed broadcast into a start of CRealTimeScanSrv with one extra,
 * named by the action and holding the package name.
 */
package com.telvevan.total;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Has CRealTimeScanSrv scan each newly installed app (scnpackage) and record each removed one
 * (clnpackage).
 */
public class CPackageReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The data URI has the form "package:<name>", so its scheme-specific part is the bare
		// package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		// Any action other than ACTION_PACKAGE_ADDED is treated as a removal.
		String request = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ? "scnpackage" : "clnpackage";
		Log.v("CPackageReceiver", request + "=" + packageName);
		context.startService(new Intent(context, CRealTimeScanSrv.class).putExtra(request, packageName));
	}
}
