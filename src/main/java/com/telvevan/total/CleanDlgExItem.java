/*
 * Holds one CCleanDlgEx row: a title, a summary and a path. New rows start checked and enabled,
 * with the toggle hidden (GONE) and type 1.
 */
package com.telvevan.total;

import android.view.View;

final class CleanDlgExItem
{
	String title;
	String summary;
	String path;
	
	boolean checked;
	boolean enabled;
	int visibility;
	int type;
	
	public CleanDlgExItem(String title, String summary, String path)
	{
		this.type = 1;
		this.title = title;
		this.summary = summary;
		this.checked = true;
		this.enabled = true;
		this.visibility = View.GONE;
		this.path = path;
	}
}
