/*
 * Read-only list of two backup settings taken from the first row of SmsStore.getSettings: auto
 * backup and all-message backup. Each is shown checked when its stored int is non-zero, and the
 * pair is rendered through SettingsAdapter on android.R.id.list.
 */
package com.telvevan.total.sms;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.List;

public class SettingList extends ListActivity
{
    private List<SettingItem> items = new ArrayList<SettingItem>();
    SettingsAdapter adapter;
    SettingItem settingItem;
    SmsStore dbHelper;
    Cursor cursor;
    Boolean is;
    ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.nxsms_settinglist);
        dbHelper = new SmsStore(this.getApplicationContext());
        cursor  = dbHelper.getSettings();
        listView = (ListView)findViewById(android.R.id.list);
        // A null or empty settings cursor leaves the list without an adapter.
        if ((cursor != null) && (cursor.moveToFirst())) {

            if (cursor.getInt(cursor.getColumnIndex("is_auto_backup")) == 0){
                
                is = false;   
            }else{
                is = true;  
            }
            settingItem = new SettingItem("Enable auto backup", is);
            
            // The explicit indices keep auto backup first and all-message backup second.
            items.add(0,settingItem);
            
            if (cursor.getInt(cursor.getColumnIndex("is_all_contect_backup")) == 0){
            	is = false;
            }else{
            	is = true;
            }
            settingItem = new SettingItem("Enable all message backup", is);
            items.add(1,settingItem);
            adapter = new SettingsAdapter(this, items);
            listView.setAdapter(adapter);
        }
    }
}
