/*
 * Closes the post-registration dialog and then finishes its activity.
 */
package com.telvevan.total;

import android.view.View;

final class DismissAndCloseListener implements View.OnClickListener{
    final CRegisterPost post;
	DismissAndCloseListener(final CRegisterPost post){
		this.post=post;		
	}
	
	@Override
	public final void onClick(View v) {
		// Dismissing before finish keeps the dialog window from outliving its activity.
		post.actDialog.dismiss();
		post.finish();
		
	}

}
