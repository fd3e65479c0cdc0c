package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

/** Keeps the weekday picked on the edit screen (0 is Sunday). */
final class DayPickerListener implements AdapterView.OnItemSelectedListener {
	final EditShedule owner;

	DayPickerListener(EditShedule owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		EditShedule.selectedDay = pos;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
