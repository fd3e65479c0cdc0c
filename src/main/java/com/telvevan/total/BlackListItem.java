/*
 * Holds a black list entry's name and number; type always starts at 0.
 */
package com.telvevan.total;

final class BlackListItem
{
	String name;
	String number;
	int type;
	
	public BlackListItem(String name, String number)
	{
		this.type = 0;
		this.name = name;
		this.number = number;
	}
}
