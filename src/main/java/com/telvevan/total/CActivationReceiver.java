package com.telvevan.total;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.util.Log;

/**
 * Hands the activation server's reply SMS ("nxmobsecactivation ..." or "nxtotalsecactivation ...")
 * to CRegisterPost as its smsbody.
 */
public class CActivationReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		StringBuilder body = new StringBuilder();
		for (Object pdu : (Object[])intent.getExtras().get("pdus"))
			body.append(SmsMessage.createFromPdu((byte[])pdu).getMessageBody());
		if (!body.toString().contains("nxmobsecactivation") && !body.toString().contains("nxtotalsecactivation"))
			return;
		Log.v("CActivationReceiver", "ActivationReply()");
		Intent post = new Intent(context, CRegisterPost.class);
		post.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		post.putExtra("smsbody", body.toString());
		context.startActivity(post);
	}
}
