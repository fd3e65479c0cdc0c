package com.telvevan.total.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.ArrayList;

/**
 * The contacts field is the list currently shown. originalContacts is the full snapshot that the
 * filter searches.
 */
public final class ContactSuggestionAdapter extends ArrayAdapter implements Filterable {

    ArrayList contacts;
    ArrayList originalContacts;
    private LayoutInflater inflater;

    public ContactSuggestionAdapter(Context context, ArrayList contacts) {
        // The layout passed here is never used, because getView inflates its own row layout and
        // getCount and getItem read contacts directly.
        super(context, android.R.layout.simple_list_item_1);
        this.contacts = contacts;
        // This is a shallow copy: filtering swaps the list but leaves the snapshot intact, while
        // the Contact objects are shared.
        this.originalContacts = (ArrayList) this.contacts.clone();
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Contact getContact(int position) {
        return (Contact) contacts.get(position);
    }

    /**
     * Replaces both lists, so any active filter result is discarded and the new full list is
     * shown.
     */
    public final void updateContacts(ArrayList contacts) {
        this.contacts = contacts;
        this.originalContacts = (ArrayList) this.contacts.clone();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return contacts.size();
    }

    @Override
    public final Filter getFilter() {
        // A new filter is created on each call, and every one reads the same originalContacts
        // snapshot.
        return new ContactFilter(this);
    }

    @Override
    public final Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled, with their child views cached in the tag to avoid repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nxsms_contact_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Contact contact = getContact(position);
        holder.nameView.setText(contact.name);
        holder.phoneView.setText(contact.phone);
        return convertView;
    }
}
