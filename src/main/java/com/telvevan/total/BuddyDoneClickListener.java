/*
 * Done handler for the buddy screen that resets each of the five buddy slots whose row is visible
 * but left unchecked, then closes the screen.
 */
package com.telvevan.total;

import android.view.View;

final class BuddyDoneClickListener implements View.OnClickListener
{
	final CAntiTheftMngBuddy buddy;

	BuddyDoneClickListener(CAntiTheftMngBuddy buddy)
	{
		this.buddy = buddy;
	}

	@Override
	public final void onClick(View v)
	{
		// Clear the buddy entries that are visible but not checked
		if (buddy.layoutBud1.getVisibility() == View.VISIBLE)
		{
			// Hidden rows are skipped whatever their check state, and checked rows are kept; each
			// row passes its own slot number, 1 to 5, to addBuddy.
			if (!buddy.checkBud1.isChecked())
				buddy.addBuddy(1, "", "");
		}
		if (buddy.layoutBud2.getVisibility() == View.VISIBLE)
		{
			if (!buddy.checkBud2.isChecked())
				buddy.addBuddy(2, "", "");
		}
		if (buddy.layoutBud3.getVisibility() == View.VISIBLE)
		{
			if (!buddy.checkBud3.isChecked())
				buddy.addBuddy(3, "", "");
		}
		if (buddy.layoutBud4.getVisibility() == View.VISIBLE)
		{
			if (!buddy.checkBud4.isChecked())
				buddy.addBuddy(4, "", "");
		}
		if (buddy.layoutBud5.getVisibility() == View.VISIBLE)
		{
			if (!buddy.checkBud5.isChecked())
				buddy.addBuddy(5, "", "");
		}
		buddy.finish();
	}
}
