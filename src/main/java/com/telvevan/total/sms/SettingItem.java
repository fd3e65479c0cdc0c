/*
 * Label and checked flag for one settings row; the label decides which stored option a check
 * change updates.
 */
package com.telvevan.total.sms;

public final class SettingItem
{
    String name = "";
    boolean checked;

    public SettingItem()
    {
    }

    public SettingItem(String name, Boolean checked)
    {
        this.name = name;
        this.checked = checked.booleanValue();
    }
}
