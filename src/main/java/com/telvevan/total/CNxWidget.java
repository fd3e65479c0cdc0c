/*
 * Home-screen widget provider whose one button, bound in onUpdate, sends a broadcast back to this
 * same class with receiverAction and a "Lock" message. onReceive handles that broadcast by walking
 * the running app processes and calling killProcess on each pid, with a toast before and after
 * every call. Widget-deleted broadcasts go straight to onDeleted with the widget id. Every other
 * action falls through to the base class, which dispatches the standard widget callbacks such as
 * onUpdate.
 */
package com.telvevan.total;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.List;

public class CNxWidget extends AppWidgetProvider {

	View.OnClickListener clickListener = new NxWidgetClickListener(this);
	
	public static String configureAction = "ConfigureWidget";
	public static String receiverAction = "ActionReceiverWidget";
	
	public CNxWidget() {
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.v("CNxWidget", "onReceive");
		Toast.makeText(context, "onReceive", Toast.LENGTH_SHORT).show();
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) 
		{
			// An id of 0 means the extra was missing, so such a delete broadcast reaches no
			// onDeleted call; this branch never calls super.onReceive.
			final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (appWidgetId != 0) 
			{
				onDeleted(context, new int[] { appWidgetId });
			}
		} 
		else
		{
			if (intent.getAction().equals(receiverAction)) 
			{
				String message = "";
				try
				{
					message = intent.getStringExtra("msg");
				}
				catch (NullPointerException e)
				{
					Log.e("Error", "msg = null");
					message="null";
				}
				// The check is a substring match, so any message containing "Lock" takes this
				// path; a null extra is excluded here.
				if (message != null && message.contains("Lock")) 
				{
					List<ActivityManager.RunningAppProcessInfo> processes = 
						(
							(ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE )
						).getRunningAppProcesses();
					if(processes != null)
					{
						for (int i = 0; i < processes.size(); i++) 
						{
							ActivityManager.RunningAppProcessInfo info = processes.get(i);
							int id = info.pid;
							Toast.makeText(context, "Start Process Kill: "+id, Toast.LENGTH_SHORT).show();
							android.os.Process.killProcess( id );
							Toast.makeText(context, "Process Killed : "+id, Toast.LENGTH_SHORT).show();
						}
					}
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			}
			// Runs for every non-delete action, including receiverAction, so the base class still
			// dispatches update and the other standard widget broadcasts.
			super.onReceive(context, intent);
		}
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) 
	{
		Log.v("CNxWidget", "onUpdate");

		RemoteViews views = new RemoteViews(context.getPackageName(),R.layout.widget);
		Intent configIntent = new Intent(context, WidgetActivity.class);
	    configIntent.setAction(configureAction);
	    
	    // Explicit broadcast to this provider; onReceive matches it by its action and then by the
	    // "Lock" extra.
	    Intent active = new Intent(context, CNxWidget.class);
	    active.setAction(receiverAction);
	    active.putExtra("msg","Lock");
	    
		PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 0, active, 0);
		PendingIntent configPendingIntent = PendingIntent.getActivity(context, 0, configIntent, 0);
		
		//Add ActionPendingIntent for button click
		views.setOnClickPendingIntent(R.id.btnLock, actionPendingIntent);
			
	    // The same views and the same button binding are applied to every id in appWidgetIds.
	    appWidgetManager.updateAppWidget(appWidgetIds, views);
	}

}
