/*
 * Writes each picked contact's name into the schedule screen's receiver field, follows it with a
 * comma and moves the cursor to the end, so the next insert lands after it. A static flag on
 * CustomMultiAutoCompleteTextView is raised during the insertions. It is lowered only after the
 * whole batch, including the debug printing of every PhoneContacts entry.
 */
package com.telvevan.total.sms;

import android.text.Editable;
import android.text.Selection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ContactInsertRunnable implements Runnable {
        private final ArrayList contacts;

        final ContactSelectRunnable selector;

        ContactInsertRunnable(ContactSelectRunnable selector,
                              ArrayList contacts) {
            this.selector = selector;
            this.contacts = contacts;
        }

        @Override
        public void run() {
            Iterator iter = this.contacts.iterator();
            while (iter.hasNext()) {
                // Elements of the raw list must be PickedContact; any other type throws
                // ClassCastException.
                PickedContact contact = (PickedContact) iter
                        .next();

                CustomMultiAutoCompleteTextView.inserting = true;

                selector.shedule.receiverField.insertText(contact.name);

                selector.shedule.receiverField.append(",");

                int position = selector.shedule.receiverField.length();
                Editable etext = selector.shedule.receiverField.getText();
                Selection.setSelection(etext, position);
                System.out.println(contact.name);
                System.out.println(contact.number);
            }

            Iterator itr = PhoneContacts.entries.entrySet().iterator();

            while (itr.hasNext()) {
                Map.Entry entry = (Map.Entry) itr.next();
                System.out.println((String) entry.getKey());
                System.out.println((String) entry.getValue());
            }

            CustomMultiAutoCompleteTextView.inserting = false;

        }
    }
