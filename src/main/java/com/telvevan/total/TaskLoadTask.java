/*
 * Loads the task manager's process list off the UI thread: dialog 2 is shown first, the list and
 * TaskAdapter are rebuilt in the background, and the adapter is then set before the dialog is
 * dismissed.
 */
package com.telvevan.total;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class TaskLoadTask extends AsyncTask
{
	final TelvevanTaskManger manager;

	public TaskLoadTask(TelvevanTaskManger manager)
	{
		this.manager = manager;
	}

	private String loadItems()
	{
		synchronized (manager.appList)
		{
			synchronized (manager.adapter)
			{
				// A fresh list is assigned before loadProcessList runs, and the adapter is built
				// only afterwards, from whatever manager.appList holds then.
				manager.appList = new ArrayList<>();
				manager.loadProcessList();
				manager.adapter = new TaskAdapter(manager, manager.appList);
			}
		}
		return null;

	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		manager.listView.setAdapter(manager.adapter);
        try
        {
        	// dismissDialog throws if dialog 2 was never shown, so that exception is ignored.
        	manager.dismissDialog(2);
        }
        catch (Exception e)
        {
        	// Do nothing here
        }
        super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute()
	{
		manager.showDialog(2);
        super.onPreExecute();
	}

}
