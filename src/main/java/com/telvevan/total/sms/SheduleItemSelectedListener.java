/*
 * Records the chosen position in the static SetShedule.selectedDay, which every SetShedule
 * instance shares. The position is zero-based, so the first item gives 0, and clearing the
 * selection leaves the previous value untouched.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class SheduleItemSelectedListener implements AdapterView.OnItemSelectedListener {
        final SetShedule shedule;

        /* package */SheduleItemSelectedListener(SetShedule shedule) {
            this.shedule = shedule;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            SetShedule.selectedDay = pos;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
