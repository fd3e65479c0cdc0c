/*
 * Asks the system to uninstall the package named by the prompt's malPackage when its remove button
 * is tapped.
 */
package com.telvevan.total;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

final class RemoveAppClickListener implements View.OnClickListener{
	final CRealtimeScanPrompt prompt;
	RemoveAppClickListener(final CRealtimeScanPrompt prompt){
		this.prompt=prompt;
	}
	@Override
	public final void onClick(View v) {	
		Log.v("CRealtimeScanPrompt","btnRemove.onClick()");
		try {
			// Builds a "package:" URI with the package name as its scheme-specific part.
			Uri packageURI = Uri.fromParts("package",prompt.malPackage, null);
		    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		    // Request code 1 is what the prompt receives back when the uninstall screen returns.
		    prompt.startActivityForResult(uninstallIntent,1);
		} catch (Exception e) {e.printStackTrace();Log.v("CRealtimeScanPrompt",e.getMessage());}	
	}
	}
