/*
 * Shows a list of FileItem entries as rows with a name, a checkbox and an icon chosen from the
 * file's extension. The extension lists come from the owning BrowserActivity. Each checkbox gets
 * an ItemCheckListener that writes the checked state back into whichever FileItem sits in the
 * checkbox's tag. Rows are recycled through a ViewHolder kept in the row's tag, and every getView
 * call refreshes the name, icon and check state from the item at that position.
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

public final class FileListAdapter extends ArrayAdapter {
    final BrowserActivity activity;
    private List items;

    public FileListAdapter(BrowserActivity activity, Context context, List items) {
       super(context, R.layout.nxfl_listview_elements_file_browser, items);
       this.activity = activity;
       this.items = items;
    }

    /**
     * Matches the lowercased file name against each extension list in turn and returns on the
     * first hit, so list order decides overlaps; for example, a plain directory named "photos"
     * gets the directory icon. Any exception thrown while matching falls back to the unknown icon.
     */
    private int iconResourceFor(File file) {
       try {
          int archiveIcon = R.drawable.nxfl_archive;
          // Archive endings are checked before the directory test
          for(String ending : this.activity.packageEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return archiveIcon;
             }
          }

          if(file.isDirectory()) {
             return R.drawable.nxfl_directory;
          }

          for(String ending : this.activity.audioEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_audio;
             }
          }

          for(String ending : this.activity.packageEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return archiveIcon;
             }
          }

          for(String ending : this.activity.imageEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_image;
             }
          }

          for(String ending : this.activity.webTextEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_webdoc;
             }
          }

          for(String ending : this.activity.textEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_text;
             }
          }

          for(String ending : this.activity.videoEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_video;
             }
          }

          for(String ending : this.activity.geoPositionEndings) {
             if(file.getName().toLowerCase().endsWith(ending)) {
                return R.drawable.nxfl_geoposition;
             }
          }

          // Names that match no list end here: only ".apk" gets its own icon, and everything else
          // gets the unknown one.
          return file.getName().toLowerCase().endsWith(".apk") ? R.drawable.apk : R.drawable.nxfl_unknown;
       } catch (Exception e) {
          Log.e("BrowserActivity", "in exception at " + e.getMessage());
          return R.drawable.nxfl_unknown;
       }
    }

    public final int getCount() {
       return this.items.size();
    }

    public final Object getItem(int position) {
       return this.items.get(position);
    }

    /**
     * Ids are just positions, so an item's id changes when items before it are added or removed.
     */
    public final long getItemId(int position) {
       return position;
    }

    /**
     * A new ViewHolder is built on every call, but it is replaced by the row's tagged holder once
     * the row exists.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder = new ViewHolder(this);
       // Fresh rows have their child views looked up once and a checked listener attached, and the
       // holder is stored in the row's tag so recycled rows can reach it.
       if(convertView == null) {
          convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.nxfl_listview_elements_file_browser, null);
          holder.nameText = (TextView)convertView.findViewById(R.id.txt_name);
          holder.icon = (ImageView)convertView.findViewById(R.id.icon);
          holder.checkBox = (CheckBox)convertView.findViewById(R.id.cb);
          holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, holder));
          convertView.setTag(holder);
          // The checkbox tag must point at the current FileItem before setChecked runs, because
          // the listener writes the state into whatever item the tag holds.
          holder.checkBox.setTag(this.items.get(position));
          if(((FileItem)this.items.get(position)).selected) {
             holder.checkBox.setChecked(true);
          } else {
             holder.checkBox.setChecked(false);
          }

          if(holder.nameText != null) {
             String name = ((FileItem)this.items.get(position)).file.getName();
             holder.nameText.setText(name);
          }

          if(holder.icon != null) {
             File itemFile = ((FileItem)this.items.get(position)).file;
             holder.icon.setBackgroundResource(this.iconResourceFor(itemFile));
             Log.e("BrowserActivity", "icon set to " + ((FileItem)this.items.get(position)).file.getName() + " at index" + position);
          }
       } else {
          holder = (ViewHolder)convertView.getTag();
          // On a recycled row the tag is re-pointed first, so the setChecked calls below update
          // this position's item rather than the one the row showed before.
          holder.checkBox.setTag(this.items.get(position));
       }

       // Both branches meet here and refresh the row from the item at this position, whether or
       // not the row was just built.
       holder = (ViewHolder)convertView.getTag();
       if(((FileItem)this.items.get(position)).selected) {
          holder.checkBox.setChecked(true);
       } else {
          holder.checkBox.setChecked(false);
       }

       if(holder.nameText != null) {
          String name = ((FileItem)this.items.get(position)).file.getName();
          holder.nameText.setText(name);
       }

       if(holder.icon != null) {
          if(this.items != null) {
             File itemFile = ((FileItem)this.items.get(position)).file;
             if(itemFile != null) {
                holder.icon.setBackgroundResource(this.iconResourceFor(itemFile));
             } else {
                Log.e("BrowserActivity", "file is null at index" + position);
             }
          } else {
             Log.e("BrowserActivity", "item is null at index" + position);
          }
       }

       holder.checkBox.setChecked(((FileItem)this.items.get(position)).selected);
       return convertView;
    }
 }
