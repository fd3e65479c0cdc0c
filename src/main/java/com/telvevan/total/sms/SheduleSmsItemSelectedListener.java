/*
 * Records the chosen position in the static SetSheduleSMS.selectedDay, which every SetSheduleSMS
 * instance shares. The position is zero-based, so the first item gives 0, and clearing the
 * selection leaves the previous value untouched.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class SheduleSmsItemSelectedListener implements AdapterView.OnItemSelectedListener {
        final SetSheduleSMS shedule;

        /* package */SheduleSmsItemSelectedListener(SetSheduleSMS shedule) {
            this.shedule = shedule;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            SetSheduleSMS.selectedDay = pos;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
