/*
 * Holds one settings row's title, subtitle, toggle state and toggle visibility, plus a kind code
 * that the toggle listener switches on.
 */
package com.telvevan.total;

final class ListItemData
{
	boolean checked;
	boolean iconOn;
	int kind;
	int visibility;
	String subtitle;
	String title;

	public ListItemData(int kind, String title, String subtitle, boolean checked, int visibility)
	{
		this.kind = kind;
		this.title = title;
		this.subtitle = subtitle;
		// Every row starts out showing icon1.
		iconOn = true;
		this.checked = checked;
		this.visibility = visibility;
	}
}
