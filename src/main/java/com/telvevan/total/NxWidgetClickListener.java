/*
 * Click listener for the widget that keeps a reference to it and does nothing when clicked.
 */
package com.telvevan.total;

import android.view.View;

final class NxWidgetClickListener implements View.OnClickListener{
	final CNxWidget widget;
	NxWidgetClickListener(final CNxWidget owner){
		this.widget=owner;
	}
	@Override
	public final void onClick(View v){

}
}
