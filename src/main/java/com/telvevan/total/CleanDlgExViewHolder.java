/*
 * Adds nothing to CleanViewHolder and passes every view to its constructor.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Caches the views of one row of the extended clean dialog, the same views as a clean dialog row.
 */
final class CleanDlgExViewHolder extends CleanViewHolder
{
	CleanDlgExViewHolder(TextView title, TextView summary, ImageView icon, ToggleButton toggle, ImageView deleteImage)
	{
		super(title, summary, icon, toggle, deleteImage);
	}
}
