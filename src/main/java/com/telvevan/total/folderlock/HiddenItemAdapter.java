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

public final class HiddenItemAdapter extends ArrayAdapter {
	private List items;
	final BrowserActivityUnhide activity;

	public HiddenItemAdapter(BrowserActivityUnhide activity, Context context, final List items) {
		super(context, R.layout.nxfl_listview_elements_file_browser, items);
		this.items = items;
		this.activity = activity;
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

	// Returns the icon of the first matching file category
	private int getFileIcon(File f) {
		try {
			for (String ending : activity.packageEndings) {
				if (f.getName().endsWith(ending)) {
					return R.drawable.nxfl_archive;
				}
			}

			if (f.isDirectory()) {
				return R.drawable.nxfl_directory;
			}
			for (String ending : activity.audioEndings) {
				if (f.getName().endsWith(ending)) {
					return R.drawable.nxfl_audio;
				}
			}
			for (String ending : activity.packageEndings) {
				if (f.getName().toLowerCase().endsWith(ending)) {
					return R.drawable.nxfl_archive;
				}
			}

			for (String end : activity.imageEndings) {
				if (f.getName().toLowerCase().endsWith(end)) {
					return R.drawable.nxfl_image;
				}
			}

			for (String end : activity.webTextEndings) {
				if (f.getName().toLowerCase().endsWith(end)) {
					return R.drawable.nxfl_webdoc;
				}
			}

			for (String end : activity.textEndings) {
				if (f.getName().toLowerCase().endsWith(end)) {
					return R.drawable.nxfl_text;
				}
			}

			for (String end : activity.videoEndings) {
				if (f.getName().toLowerCase().endsWith(end)) {
					return R.drawable.nxfl_video;
				}
			}

			for (String end : activity.geoPositionEndings) {
				if (f.getName().toLowerCase().endsWith(end)) {
					return R.drawable.nxfl_geoposition;
				}
			}
			if (f.getName().toLowerCase().endsWith(".apk")) {
				return R.drawable.apk;
			}
			return R.drawable.nxfl_unknown;
		} catch (Exception ex) {
			Log.e("BrowserActivity", "in exception at " + ex.getMessage());
			return R.drawable.nxfl_unknown;
		}
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		HiddenItemViewHolder holder = new HiddenItemViewHolder(this);
		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(this.getContext());
			view = inflater.inflate(R.layout.nxfl_listview_elements_file_browser, null);

			holder.nameView = (TextView) view.findViewById(R.id.txt_name);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);

			holder.checkBox = (CheckBox) view.findViewById(R.id.cb);
			holder.checkBox.setOnCheckedChangeListener(new HiddenItemCheckListener(this, holder));

			view.setTag(holder);
			holder.checkBox.setTag(this.items.get(position));

			if (((HiddenItem) this.items.get(position)).selected) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			if (holder.nameView != null) {
				holder.nameView.setText(((HiddenItem) this.items.get(position)).file.getName());
			}

			if (holder.iconView != null) {
				holder.iconView.setBackgroundResource(getFileIcon(((HiddenItem) this.items
						.get(position)).file));
				Log.e("BrowserActivity",
						"icon set to " + ((HiddenItem) this.items.get(position)).file.getName()
								+ " at index" + position);
			}

		} else {
			holder = (HiddenItemViewHolder) view.getTag();
			holder.checkBox.setTag(this.items.get(position));
		}
		holder = (HiddenItemViewHolder) view.getTag();
		if (((HiddenItem) this.items.get(position)).selected) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		if (holder.nameView != null) {
			holder.nameView.setText(((HiddenItem) this.items.get(position)).file.getName());
		}

		if (holder.iconView != null) {

			if (this.items != null) {
				File f = ((HiddenItem) this.items.get(position)).file;
				if (f != null) {
					holder.iconView.setBackgroundResource(getFileIcon(f));
				} else {
					Log.e("BrowserActivity", "file is null at index" + position);
				}
			} else {
				Log.e("BrowserActivity", "item is null at index" + position);
			}

		}
		holder.checkBox.setChecked(((HiddenItem) this.items.get(position)).selected);
		return view;
	}

}
