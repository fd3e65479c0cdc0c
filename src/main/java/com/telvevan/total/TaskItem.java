/*
 * Plain row data. checked is not set by the constructor, so it starts false and a new row shows
 * unchecked until the user ticks it.
 */
package com.telvevan.total;

import android.graphics.drawable.Drawable;

/**
 * One row of the task manager: an app's label, its memory text, its icon and its package name
 * (info). checked is bound to the row's checkbox and read by select all and kill.
 */
class TaskItem
{
	String name;
	String memory;
	Drawable icon;
	String info;
	boolean checked;

	TaskItem(String name, String memory, Drawable icon, String info)
	{
		this.name = name;
		this.memory = memory;
		this.icon = icon;
		this.info = info;
	}
}
