package com.telvevan.total.sms;

import android.os.Looper;
import java.util.Calendar;

/**
 * Started on its own thread by the edit screen: hands itself to the screen's handler, then fills
 * the message and the pickers from the schedule being edited.
 */
final class ScheduleFieldsLoader implements Runnable {
	final EditShedule owner;

	ScheduleFieldsLoader(EditShedule owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			owner.handler.post(this);
			return;
		}
		owner.messageEdit.setText(owner.messageText);
		showCalendar(owner);
	}

	/** Shows the screen's calendar in the pickers of its latest build. */
	static void showCalendar(EditShedule owner) {
		Calendar calendar = owner.calendar;
		if (owner.timePicker != null) {
			owner.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			owner.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
		if (owner.datePicker != null)
			owner.datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
		if (owner.daySpinner != null && EditShedule.selectedType == 2)
			owner.daySpinner.setSelection(calendar.get(Calendar.DAY_OF_WEEK) - 1);
	}
}
