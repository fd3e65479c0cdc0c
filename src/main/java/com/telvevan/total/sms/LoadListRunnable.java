/*
 * Reloads the schedule list on the UI thread. It queries scheduled SMS, hands the new cursor's
 * lifecycle to ShudulerList, wraps it in a new ScheduleAdapter and sets that on the list view. The
 * click listeners then move this new cursor.
 */
package com.telvevan.total.sms;

import android.widget.ListView;

final class LoadListRunnable   implements Runnable
{
	final ReceiverPostRunnable owner;
	
	LoadListRunnable(final ReceiverPostRunnable receiverPostRunnable)
	{
		owner =  receiverPostRunnable;
	}
	
	public final  void run()
	{
		owner.owner.owner.cursor = owner.owner.owner.dbHelper.getScheduledSms();
		owner.owner.owner.startManagingCursor(owner.owner.owner.cursor);
		owner.owner.owner.cursorAdapter = new ScheduleAdapter(owner.owner.owner, owner.owner.owner.cursor);
		owner.owner.owner.listView = (ListView)  owner.owner.owner.findViewById(android.R.id.list);
		owner.owner.owner.listView.setAdapter(owner.owner.owner.cursorAdapter);
	}
}
