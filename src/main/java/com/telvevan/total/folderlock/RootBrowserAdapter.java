/*
 * Shows a list of FileItem entries as file browser rows, each with a name, a directory icon and a
 * hidden checkbox. Each row caches its views in a RootViewHolder stored as the row's tag. The
 * checkbox's own tag holds the FileItem that row currently shows. RootBrowserCheckListener writes
 * check changes back into that FileItem, so selection is kept in the list and not in the recycled
 * views.
 */
package com.telvevan.total.folderlock;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.io.File;
import java.util.List;

public final class RootBrowserAdapter extends ArrayAdapter {
	private List items;
	final BrowserRoot root;

	/**
	 * items is the same list handed to ArrayAdapter, so getCount and getItem read it directly.
	 */
	public RootBrowserAdapter(BrowserRoot root, Context context, final List items) {
		super(context, R.layout.nxfl_listview_elements_file_browser, items);
		this.items = items;
		this.root = root;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);

	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		// A fresh holder is built on every call but only used when a row is inflated; a recycled
		// row swaps in its own holder from the tag.
		RootViewHolder holder = new RootViewHolder(this);
		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			view = inflater.inflate(R.layout.nxfl_listview_elements_file_browser, null);

			holder.nameView = (TextView) view.findViewById(R.id.txt_name);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);

			holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
			holder.checkBox.setVisibility(View.GONE);

			holder.checkBox.setOnCheckedChangeListener(new RootBrowserCheckListener(this, holder));

			view.setTag(holder);
			// The tag is set before any setChecked call, so the listener fired by the change
			// writes to this position's item.
			holder.checkBox.setTag(this.items.get(position));

			if (((FileItem) this.items.get(position)).selected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			if (holder.nameView != null) {
				holder.nameView.setText(((FileItem) this.items.get(position)).file.getName());
			}

			if (holder.iconView != null) {
				holder.iconView.setBackgroundResource(R.drawable.nxfl_directory);
				Log.e("BrowserActivity", "icon set to " + ((FileItem) this.items.get(position)).file.getName() + " at index" + position);
			}

		} else {
			holder = (RootViewHolder) view.getTag();
			// Re-tagging a recycled row before the setChecked below keeps the listener from
			// writing into the item the row showed before.
			holder.checkBox.setTag(this.items.get(position));
		}
		// Both branches fall through to this second pass, which re-applies the checked state, name
		// and icon from the current position.
		holder = (RootViewHolder) view.getTag();
		if (((FileItem) this.items.get(position)).selected) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		if (holder.nameView != null) {
			holder.nameView.setText(((FileItem) this.items.get(position)).file.getName());
		}

		if (holder.iconView != null) {

			if (this.items != null) {
				File f = ((FileItem) this.items.get(position)).file;
				if (f != null) {
					// Every row with a file gets the directory icon, whatever kind of file it is.
					holder.iconView.setBackgroundResource(R.drawable.nxfl_directory);
				} else {
					Log.e("BrowserActivity", "file is null at index" + position);
				}
			} else {
				Log.e("BrowserActivity", "item is null at index" + position);
			}

		}
		// Setting the value already shown does not fire the listener, so the item stays unchanged.
		holder.checkBox.setChecked(((FileItem) this.items.get(position)).selected);
		return view;
	}

}
