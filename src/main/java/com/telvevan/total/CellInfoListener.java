/*
 * Listens for phone state changes on behalf of the register screen and, when the serving cell
 * changes, stores its country code, network code, cell id and area code both in CRegister's fields
 * and as one saved string. Data connection and signal strength changes are only logged.
 */
package com.telvevan.total;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

final class CellInfoListener extends PhoneStateListener{

	final CRegister register;
	
	CellInfoListener(final CRegister register){
		this.register=register;
	}
	
	@Override
	  public final void onCellLocationChanged(CellLocation location)
	  {
		try{
		  // The cast assumes a GSM location; any other kind throws, the catch below swallows it
		  // and nothing is stored.
		  final GsmCellLocation cellLocation = (GsmCellLocation)location;
		  int iCid = cellLocation.getCid();
		  int iLac = cellLocation.getLac();

		  TelephonyManager tel = (TelephonyManager) register.getSystemService(Context.TELEPHONY_SERVICE);
	      // The operator string is split after its third character, so "310260" gives mcc 310 and
	      // mnc 260; a string shorter than three characters throws and is swallowed by the catch.
	      String networkOperator = tel.getNetworkOperator();

	      // operator string is MCC (3 digits) followed by MNC
	      int mcc = 0, mnc = 0;
	      if (networkOperator != null) {
	          mcc = Integer.parseInt(networkOperator.substring(0, 3));
	          mnc = Integer.parseInt(networkOperator.substring(3));
	      }

		  // Fields are joined with colons in the order mcc, mnc, cid, lac, for example
		  // "310:260:1234:56".
		  String sCurrentCellInfoString = "" + mcc + ":" + mnc + ":" + iCid + ":" + iLac;
		  // The four values go into register fields under the names they already have: cid into
		  // pendingCount, lac into retryCount, mcc into attemptCount and mnc into failCount.
		  register.pendingCount=iCid;
		  register.retryCount=iLac;
		  register.attemptCount=mcc;
		  register.failCount=mnc;
		  CRegister.saveTcellId(sCurrentCellInfoString);
		  Log.d("CellInfo_CellLocationChanged", "registered: " + cellLocation.toString());
		  Log.d("CellInfo_CellLocationChanged", "registered iCid: " + iCid + ", iLac: " + iLac+" mcc: "+mcc+" mnc: "+mnc);
		}catch(Exception e){e.printStackTrace();}
	  }

	  @Override
	  public final void onDataConnectionStateChanged(int state, int networkType){
	    Log.d("CellInfo_DataConnectionStateChanged", "registered: " + networkType);
	  }

	  @Override
	  public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
	    Log.d("CellInfo_SignalStrengthsChanged", "registered: " + signalStrength.getGsmSignalStrength());
	  }
 
}
