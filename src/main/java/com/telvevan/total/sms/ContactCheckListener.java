/*
 * Click handler for one row's checkbox in ContactMultiChoiceAdapter. It copies the box's new state
 * into the adapter's checkStates entry at the position fixed when the listener was made. getView
 * attaches a fresh listener on every bind, so a recycled checkbox writes to the row it now shows.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.CheckBox;

import com.telvevan.total.R;

final class ContactCheckListener
  implements View.OnClickListener
{
  private final int position;
  final ContactMultiChoiceAdapter adapter;

  ContactCheckListener(ContactMultiChoiceAdapter adapter, int position)
  {
    this.adapter = adapter;
    this.position = position;
  }

  public final void onClick(View view)
  {
    // view is the clicked checkbox. findViewById returns the view itself when its own id
    // matches.
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.cb);
    if (checkBox.isChecked())
    {
      this.adapter.checkStates.get(this.position).checked = true;
    }
    else if (!checkBox.isChecked())
    {
      this.adapter.checkStates.get(this.position).checked = false;
    }
  }
}
