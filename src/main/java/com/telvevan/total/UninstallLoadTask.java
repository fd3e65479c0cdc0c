/*
 * Rebuilds UninsatllManager's installed app list off the UI thread, showing dialog 2 before the
 * work and dismissing it after the new AppAdapter is attached to the list view.
 */
package com.telvevan.total;

import android.os.AsyncTask;

import java.util.ArrayList;

public final class UninstallLoadTask extends AsyncTask
{
	final UninsatllManager manager;

	public UninstallLoadTask(UninsatllManager manager)
	{
		this.manager = manager;
	}

	private String loadItems()
	{
		synchronized (manager.apps)
		{
			synchronized (manager.adapter)
			{
				// The list is replaced before loadInstalledApps runs, and the adapter is built
				// from manager.apps afterwards; loadItems always returns null.
				manager.apps = new ArrayList<>();
				manager.loadInstalledApps();
				manager.adapter = new AppAdapter(manager, manager.apps);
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
		super.onPreExecute();
		try
		{
			// A failure to show or dismiss dialog 2 is ignored, so loading goes on without the
			// dialog.
			manager.showDialog(2);
		}
		catch (Exception e)
		{
			
		}
	}

}
