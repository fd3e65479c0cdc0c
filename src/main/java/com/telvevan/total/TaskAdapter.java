/*
 * Binds the task list rows. createHolder finds the views and makes the holder its own checkbox
 * listener; bindHolder copies name, memory, icon and checked from the TaskItem. Each checkbox
 * change writes back into the checked field of whichever item holder.item points at, so a recycled
 * row updates the item it shows now.
 */
package com.telvevan.total;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * List adapter over TaskItem rows: icon, label, the second text and a checkbox bound to the
 * item's checked flag.
 */
class TaskAdapter extends HolderBaseAdapter
{
	TaskAdapter(Context context, List items)
	{
		super(context, R.layout.nxappbk_listview_elements, items);
	}

	@Override
	protected ViewHolder createHolder(View row)
	{
		TaskRowHolder holder = new TaskRowHolder();
		holder.nameView = (TextView) row.findViewById(R.id.txt_task);
		holder.memoryView = (TextView) row.findViewById(R.id.txt_memory);
		holder.iconView = (ImageView) row.findViewById(R.id.icon);
		holder.checkBox = (CheckBox) row.findViewById(R.id.cb);
		// Set once per row; the holder itself is the listener, so no new listener object is made
		// on each bind.
		holder.checkBox.setOnCheckedChangeListener(holder);
		return holder;
	}

	@Override
	protected void bindHolder(ViewHolder viewHolder)
	{
		TaskRowHolder holder = (TaskRowHolder) viewHolder;
		TaskItem item = (TaskItem) holder.item;
		holder.nameView.setText(item.name);
		holder.memoryView.setText(item.memory);
		holder.iconView.setImageDrawable(item.icon);
		// holder.item is already this row's item, so the listener writes back the same value.
		holder.checkBox.setChecked(item.checked);
	}

	static final class TaskRowHolder extends ViewHolder implements CompoundButton.OnCheckedChangeListener
	{
		TextView nameView, memoryView;
		ImageView iconView;
		CheckBox checkBox;

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			((TaskItem) item).checked = isChecked;
		}
	}
}
