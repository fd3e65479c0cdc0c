/*
 * Holds one CCleanDlg row's title and summary. New rows start checked and enabled, with the toggle
 * hidden (GONE) and type 1.
 */
package com.telvevan.total;

import android.view.View;

final class CleanItem
{
	String title;
	String summary;
	boolean checked;
	boolean enabled;
	int visibility;
	int type;
	
	public CleanItem(String title, String summary)
	{
		this.type = 1;
		this.title = title;
		this.summary = summary;
		this.checked = true;
		this.enabled = true;
		this.visibility = View.GONE;
	}
}
