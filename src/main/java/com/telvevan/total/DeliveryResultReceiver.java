/*
 * Reports the delivery result of the activation SMS sent by the real-time scan service, as a toast
 * and through the service's status display, then unregisters itself.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

final class DeliveryResultReceiver extends BroadcastReceiver{
	final CRealTimeScanSrv service;
DeliveryResultReceiver(final CRealTimeScanSrv service){
	this.service=service;
}
	@Override
    public final void onReceive(Context context, Intent intent) 
    {
        // Only RESULT_OK and RESULT_CANCELED produce a message; any other result code skips
        // straight to unregistering.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
            	// The toast uses the service's base context because the receiver's own context is
            	// not used here.
            	Toast.makeText(service.getBaseContext(), "SMS delivered to activation server successfully", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS delivered to activation server successfully");
                    break;
            case Activity.RESULT_CANCELED:
            	Toast.makeText(service.getBaseContext(), "SMS not delivered to activation server", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS not delivered to activation server");
                    break;                        
        }
        Log.i("CRealTimeScanSrv","All message part resoponses received, unregistering delivered receiver");
        // The receiver is removed after the first delivery report; serviceContext must be the
        // context it was registered with.
        CRealTimeScanSrv.serviceContext.unregisterReceiver(this);
    }
}
