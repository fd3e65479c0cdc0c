/*
 * A long press does the same as a tap: it stores the position in selectedIndex and opens the
 * details screen for the package of the audits entry at that position.
 */
package com.telvevan.total.applicationaudit;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener
implements AdapterView.OnItemLongClickListener
{
  final ApplicationAuditCost activity;
  
  ItemLongClickListener(ApplicationAuditCost activity)
  {
    this.activity = activity;
  }
  
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.selectedIndex = Integer.valueOf(position);
    this.activity.openAppSettings(((AuditItem)this.activity.audits.get(this.activity.selectedIndex.intValue())).packageName);
    // Returning false reports the long press as not consumed.
    return false;
  }
}
