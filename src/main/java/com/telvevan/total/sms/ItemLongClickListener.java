/*
 * Long-press handler that records the row id and moves the shared cursor to the pressed row. It
 * returns false so the long click is not consumed.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener  implements AdapterView.OnItemLongClickListener
{
	final ShudulerList owner;
	ItemLongClickListener(final ShudulerList shudulerList)
	{
		this.owner = shudulerList;
	}
	
	public final boolean  onItemLongClick(final AdapterView parent, final View view, final int position, final long id)
	{
		owner.selectedId = (int) id;
		owner.cursor.moveToPosition(position);
		return false;
	}
}
