/*
 * Supplies the rows of the settings dialog. Each row shows an icon, a title, a subtitle and an
 * on/off toggle taken from a SettingsItem. createHolder finds the views once per row view and
 * attaches an icon listener and a toggle listener to the holder. bindHolder then copies the item's
 * fields into those views, so the listeners and the binding share state through the item.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

final class CSMSSettingsAdapter extends HolderBaseAdapter {
	final CSMSSettingsDlg settingsDlg;

	public CSMSSettingsAdapter(CSMSSettingsDlg settingsDlg,
			Context context, List listItems) {
		// Rows use the clickablelistitemview layout, which must contain the four ids looked up in
		// createHolder.
		super(context, R.layout.clickablelistitemview, listItems);
		this.settingsDlg = settingsDlg;
	}

	// creates the holder and attaches the icon and toggle listeners
	@Override
	protected final ViewHolder createHolder(View view) {
	    ToggleButton toggle = null;
	    ImageView iconBlocked = null;
	    SettingsViewHolder holder;
	    
		try
		{
			TextView tvTitle = (TextView)view.findViewById(R.id.listitem_text);
			TextView tvSubTitle=(TextView)view.findViewById(R.id.listsubitem_text);
			iconBlocked = (ImageView)view.findViewById(R.id.listitem_icon);
			toggle = (ToggleButton)view.findViewById(R.id.onoff);
			
	        holder = new SettingsViewHolder(tvTitle, tvSubTitle, iconBlocked, toggle);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		    Log.v("CSMSCallSettingsDlg", e.getMessage());
			e.getMessage();
			holder = null;
		}

		iconBlocked.setOnClickListener(new ToggleIconClickListener(
			    this,
			    holder));
		toggle.setOnClickListener(new ProtectionToggleListener(
			    this,
			    holder));
		return holder;
	}

	// binds the given Object to the given ViewHolder
	@Override
	protected final void bindHolder(ViewHolder holder) {
		SettingsViewHolder sHolder = (SettingsViewHolder) holder;
		SettingsItem item = (SettingsItem) sHolder.item;
		
		// iconOn picks one of the dialog's two bitmaps. ToggleIconClickListener flips this flag,
		// so a rebind keeps the icon the user chose.
		if (item.iconOn)
		    sHolder.icon.setImageBitmap(settingsDlg.itemIcon);
		else
            sHolder.icon.setImageBitmap(settingsDlg.checkIcon);
        sHolder.title.setText(item.title);
		sHolder.subtitle.setText(item.subtitle);
		sHolder.toggle.setChecked(item.checked);
		// visibility holds a View visibility constant from the item, which lets a row hide its
		// toggle.
		sHolder.toggle.setVisibility(item.visibility);
	}
}
