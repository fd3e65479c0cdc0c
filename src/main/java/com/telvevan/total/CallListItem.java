/*
 * Holds one blocked-calls row: its texts, a type code and its display flags.
 */
package com.telvevan.total;

import android.view.View;

final class CallListItem {
	 String title;
	 String subtitle;
	 /**
	  * The default 5 matches no case in CallToggleStateListener, so a toggle click leaves the
	  * subtitle as it is.
	  */
	 int type = 5;
	 boolean checked;
	 boolean enabled;
	 int visibility;
	public CallListItem(String title, String subtitle) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		checked = true;
		enabled = true;
		visibility = View.GONE;
	}	
}
