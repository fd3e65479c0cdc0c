/*
 * Holds a list row's icon, name and phone views together.
 */
package com.telvevan.total.sms;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

    ImageView iconView;
    public TextView nameView;
    public TextView phoneView;
}
