package com.telvevan.total.sms;

import android.view.View;
import android.widget.CheckBox;

import com.telvevan.total.R;

/**
 * Copies a row's checkbox state into checkStates at the position given when the row was last
 * bound.
 */
final class ContactCheckListener
  implements View.OnClickListener
{
  private final int position;
  final ContactMultiChoiceAdapter adapter;

  ContactCheckListener(ContactMultiChoiceAdapter paramContactMultiChoiceAdapter, int paramInt)
  {
    this.adapter = paramContactMultiChoiceAdapter;
    this.position = paramInt;
  }

  public final void onClick(View paramView)
  {
    // paramView is the clicked checkbox. findViewById returns the view itself when its own id
    // matches.
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.cb);
    if (localCheckBox.isChecked())
    {
      ((CheckedContact)this.adapter.checkStates.get(this.position)).checked = true;
    }
    else if (!localCheckBox.isChecked())
    {
      ((CheckedContact)this.adapter.checkStates.get(this.position)).checked = false;
    }
  }
}
