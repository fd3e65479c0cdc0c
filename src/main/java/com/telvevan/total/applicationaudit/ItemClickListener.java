/*
 * On a row tap, records the position in the activity's selectedIndex and opens the system details
 * screen for the package of the audits entry at that position, using the audits list current at
 * the moment of the tap.
 */
package com.telvevan.total.applicationaudit;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
implements AdapterView.OnItemClickListener
{
  final ApplicationAuditCost activity;
  
  ItemClickListener(ApplicationAuditCost activity)
  {
    this.activity = activity;
  }
  
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.selectedIndex = Integer.valueOf(position);
    this.activity.openAppSettings(((AuditItem)this.activity.audits.get(this.activity.selectedIndex.intValue())).packageName);
  }
}
