/*
 * Handles the Yes button of the remove confirmation and acts on the item held in adapter.selected.
 */
package com.telvevan.total;

import android.content.DialogInterface;
import android.util.Log;

final class BlackListConfirmListener implements DialogInterface.OnClickListener
{
	final BlackListAdapter adapter;
	
	BlackListConfirmListener(BlackListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
           // Only when removeItem succeeds for the number is the item dropped from entries and the
           // list redrawn; on failure the row stays and a line is logged.
           if (adapter.dialog.removeItem(adapter.selected.number))
           {
        	   adapter.dialog.entries.remove(adapter.selected);
        	   adapter.notifyDataSetChanged();
          	} else
          	{
          	  	Log.v("CConfigureBlackListDlg", "RemoveItem failed");          		
          	}
           // Set whether or not the removal succeeded.
           adapter.confirmed = true;
    	}
}
