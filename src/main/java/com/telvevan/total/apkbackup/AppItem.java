/*
 * Holds one app row: its label, package name, summary, icon and whether it is selected for backup.
 * The text fields default to empty strings.
 */
package com.telvevan.total.apkbackup;

import android.graphics.drawable.Drawable;

public final class AppItem
{

	String label = "";
	String packageName = "";
	String summary = "";
	Drawable icon;
	boolean selected;

	public AppItem()
	{

	}

	public AppItem(String name, String summary, Drawable d, String pkg)
	{
		this.label = name;
		this.summary = summary;
		this.icon = d;
		this.packageName = pkg;
	}
}
