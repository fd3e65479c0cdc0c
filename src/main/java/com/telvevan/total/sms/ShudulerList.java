/*
 * Lists scheduled SMS from SmsStore and lets the user add, edit or delete them. The add button and
 * the conversion layout both open SetShedule and finish this screen. The context menu acts on
 * selectedId: delete cancels its alarm, removes the schedule and reloads the list, and edit sends
 * the cursor's current row to EditShedule. A receiver for the scheduler broadcast action is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.telvevan.total.sms;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telvevan.total.R;

public class ShudulerList extends ListActivity implements View.OnClickListener
{


	ListView listView; 
	
	ScheduleAdapter cursorAdapter;
	Cursor cursor;
	/**
	 * Id of the schedule that the context menu acts on; both delete and edit read it.
	 */
	Integer selectedId;
	SmsStore dbHelper;
	RelativeLayout conversionLayout;
	Handler handler = new Handler();
	
	BroadcastReceiver receiver;
	
	
	Button addButton;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.nxsms_shuduler_list);

		dbHelper = new SmsStore(this);
		
		conversionLayout = (RelativeLayout)findViewById(R.id.rl_conversion);
		conversionLayout.setOnClickListener(this);
		listView = (ListView) findViewById(android.R.id.list);
		
		addButton = (Button)findViewById(R.id.btnAddShuduler);
		addButton.setOnClickListener(this);
		
		
		cursor = dbHelper.getScheduledSms();
		// The cursor is managed by the activity, so it follows this screen's lifecycle.
		startManagingCursor(cursor);
		ScheduleAdapter adapter = new ScheduleAdapter(ShudulerList.this, cursor);
		listView =(ListView)findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		// Both listeners receive this activity, which lets them reach selectedId and the cursor.
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		
		//register shuduler notification
		IntentFilter intentFilter = new IntentFilter();
		// Only this custom action reaches the receiver.
		intentFilter.addAction("com.telvevan.total.sms.SMS_SHUDULEAR_BRODCAST");
		 
		receiver = new ShedulerBroadcastReceiver( ShudulerList.this );
		 
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		this.registerReceiver(receiver, intentFilter);
		
		Log.v("BROADCAST", "BROADCAST Registered");
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.nxsms_help_option, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.e("Menu Item Selected", "Item ID------> "+item.getItemId());
		switch (item.getItemId())
		{
		case R.id.help:
			Intent i = new Intent(ShudulerList.this,HelpSMSShudule.class);
			i.putExtra("flag", true);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;

		}
		
		return super.onOptionsItemSelected(item);
	}
	   
	
	 @Override 
	  public boolean onKeyDown(int keyCode, KeyEvent msg) { 
	    return super.onKeyDown(keyCode, msg); 
	  }
	 
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Both clickable targets open SetShedule in the same way and finish this screen, so coming
		// back starts it afresh.
		case R.id.btnAddShuduler:
			Intent i = new Intent(this, SetShedule.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
		case R.id.rl_conversion:
			Intent i1 = new Intent(this, SetShedule.class);
			i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i1);
			finish();
			break;
		}
		
	}
	
	
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo)
	{
		Log.v("tag1", "msg1");
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle("Select Option");

		getMenuInflater().inflate(R.menu.nxsms_shuduler_list_option,
				menu);

		
		
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case R.id.delete:
			new AlarmManagerBroadcastReceiver();
			// The alarm is cancelled before the row is deleted, and both are keyed by selectedId.
			AlarmManagerBroadcastReceiver.cancelAlarm(ShudulerList.this, selectedId);
			dbHelper.deleteSchedule(selectedId);
			// After the delete, the schedules are queried again and a new adapter is set, so the
			// removed row disappears.
			cursor = dbHelper.getScheduledSms();
			startManagingCursor(cursor);
			ScheduleAdapter adapter = new ScheduleAdapter(ShudulerList.this, cursor);
			listView =(ListView)findViewById(android.R.id.list);
			listView.setAdapter(adapter);
			break;
			
		case R.id.edit:
				Intent i = new Intent(this,EditShedule.class);
				// The click listeners leave the cursor on the tapped row, the one selectedId names.
				i.putExtra("repting_type", cursor.getInt(cursor.getColumnIndex("type_of_shuduler")));
				i.putExtra("msg", cursor.getString(cursor.getColumnIndex("msg")));
				i.putExtra("numbers", cursor.getString(cursor.getColumnIndex("numbers")));
				i.putExtra("is_one_time", cursor.getString(cursor.getColumnIndex("is_one_time")));
				i.putExtra("time", cursor.getLong(cursor.getColumnIndex("time")));
				// The id is taken from selectedId, not read from the cursor.
				i.putExtra("_id", selectedId);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
				break;
			
		
		}
		
		// Returns true for every item, so the selection counts as handled.
		return true;
	
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		Log.v("ShudulerList", "onDestroy");
		
		// Any exception is ignored, such as the IllegalArgumentException thrown when the receiver
		// is not registered.
		try {
			this.unregisterReceiver(receiver);
		} catch (Exception ex) {}
	}
	

}
