/*
 * Dialog button listener that holds its owning ContectList. Its click handler does nothing.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
   final ContectList owner;

   NoOpClickListener(ContectList owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {}
}
