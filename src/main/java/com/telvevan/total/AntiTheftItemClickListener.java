/*
 * Maps taps on rows of the anti-theft settings list to actions on the CAntiTheftSettings activity.
 * Positions 1 to 4 open the dialogs with ids 5, 0, 1 and 2. Positions 5 and 6 start the CResetPass
 * and CAntiTheftMngBuddy activities.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AntiTheftItemClickListener
	implements AdapterView.OnItemClickListener
{
	final CAntiTheftSettings settings;

	AntiTheftItemClickListener(CAntiTheftSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		switch (position)
		{
		// Position 0 and any position above 6 do nothing.
		default:
			break;

		case 2:
			settings.showDialog(0);
			break;

		case 3:
			settings.showDialog(1);
			break;

		case 4:
			settings.showDialog(2);
			break;

		case 5:
		{
			Intent resetIntent = new Intent(settings.getApplicationContext(), CResetPass.class);
			settings.startActivity(resetIntent);
		}
		break;

		case 6:
		{
			Intent buddyIntent = new Intent(settings.getApplicationContext(), CAntiTheftMngBuddy.class);
			settings.startActivity(buddyIntent);
		}
		break;

		case 1:
			settings.showDialog(5);
			break;
		}
	}
}
