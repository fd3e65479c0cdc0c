package com.telvevan.total;

final class ListItemData
{
	boolean checked;
	boolean iconOn;
	int kind;
	int visibility;
	String subtitle;
	String title;

	public ListItemData(int kind1, String s, String s1, boolean flag, int i)
	{
		kind = kind1;
		title = s;
		subtitle = s1;
		// Rows always start with iconOn set, so icon1 is shown first.
		iconOn = true;
		checked = flag;
		visibility = i;
	}
}
