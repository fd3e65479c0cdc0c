/*
 * Narrows a suggestion adapter's contacts by a case-insensitive substring match on name or phone.
 * Android's Filter runs performFiltering off the UI thread and publishResults on it. So matching
 * only reads adapter.originalContacts, while publishing swaps adapter.contacts and refreshes the
 * view. convertResultToString makes a picked suggestion show as its name.
 */
package com.telvevan.total.sms;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

final class ContactFilter extends Filter {

    final ContactSuggestionAdapter adapter;

    ContactFilter(ContactSuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        final Contact contact = (Contact) resultValue;
        return contact.name;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // A null constraint counts as empty. The text is lowercased but not trimmed, so " an"
        // matches only names or phones that contain " an".
        final String filter = constraint == null ? "" : constraint.toString().toLowerCase();
        final FilterResults results = new FilterResults();
        // For blank or whitespace-only input, values stays null, so publishResults shows the whole
        // snapshot again.
        if (!TextUtils.isEmpty(filter.trim())) {
            final ArrayList contacts = new ArrayList();
            final ArrayList originalContacts = adapter.originalContacts;
            for (final Iterator i = originalContacts.iterator(); i.hasNext();) {
                final Contact contact = (Contact) i.next();
                // For example, the filter "55" keeps a contact whose phone is "0555123" even if
                // its name does not match.
                if (contact.name.toLowerCase().contains(filter) || contact.phone.toLowerCase().contains(filter)) {
                    contacts.add(contact);
                }
            }
            // A new list is built each time, so originalContacts is never changed and a later,
            // shorter filter can widen the results again.
            results.values = contacts;
            results.count = contacts.size();
        }

        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        // Values is null only for blank input, which brings back the full list.
        adapter.contacts = results.values != null ? (ArrayList) results.values : adapter.originalContacts;
        adapter.notifyDataSetChanged();
    }
}
