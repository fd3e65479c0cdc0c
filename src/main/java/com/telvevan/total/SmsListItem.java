/*
 * Holds one blocked-SMS row: its texts, a type code and its display flags.
 */
package com.telvevan.total;

import android.view.View;

final class SmsListItem {
	 String title;
	 String subtitle;
	 /**
	  * The default 5 matches no case in SmsToggleStateListener, so a toggle click leaves the
	  * subtitle as it is.
	  */
	 int type = 5;
	 boolean checked;
	 boolean enabled;
	 int visibility;
	public SmsListItem(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		checked = true;
		enabled = true;
		visibility = View.GONE;
	}	
}
