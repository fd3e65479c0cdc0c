/*
 * Reports the send result of the activation SMS from the real-time scan service, as a toast and
 * through the service's status display, then unregisters itself from the service context. Results
 * OK, generic failure, no service, null PDU and radio off each get their own message.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

final class SentResultReceiver extends BroadcastReceiver{
	final CRealTimeScanSrv service;
	SentResultReceiver(final CRealTimeScanSrv service){
		this.service=service;
	}
	@Override
	public final void onReceive(Context context, Intent intent) 
	{
        // Any other result code shows nothing but still unregisters.
        switch (getResultCode())
        {
            case Activity.RESULT_OK:
            	Toast.makeText(service.getBaseContext(), "SMS sent to activation server successfully", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS sent to activation server successfully");
                    break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            	Toast.makeText(service.getBaseContext(), "SMS sending: Generic failure", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS sending: Generic failure");
                    break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
            	Toast.makeText(service.getBaseContext(), "SMS sending: No service", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS sending: No service");
                    break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
            	Toast.makeText(service.getBaseContext(), "SMS sending: Null PDU", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS sending: Null PDU");
                    break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            	Toast.makeText(service.getBaseContext(), "SMS sending: Radio off", 
                        Toast.LENGTH_LONG).show();
            	CRealTimeScanSrv.showStatus(service,"SMS sending: Radio off");
                    break;
        }
        Log.i("CRealTimeScanSrv","All message part resoponses received, unregistering sent receiver");
        // The receiver unregisters on the first broadcast it gets, so results for any later parts
        // of the same send reach no receiver.
        CRealTimeScanSrv.serviceContext.unregisterReceiver(this);
	}
}
