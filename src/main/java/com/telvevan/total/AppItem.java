package com.telvevan.total;

import android.graphics.drawable.Drawable;

/**
 * One row of the app manager. It has the task row's shape, with the version in place of the
 * memory text.
 */
final class AppItem extends TaskItem
{
	AppItem(String name, String version, Drawable icon, String info)
	{
		super(name, version, icon, info);
	}
}
