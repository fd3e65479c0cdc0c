package com.telvevan.total;

import android.content.Context;

import java.util.List;

/**
 * List adapter of the app manager: the task manager's rows over AppItem.
 */
final class AppAdapter extends TaskAdapter
{
	AppAdapter(Context context, List items)
	{
		super(context, items);
	}
}
