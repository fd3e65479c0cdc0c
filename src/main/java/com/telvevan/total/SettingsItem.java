/*
 * Holds the state of one settings row. The toggle and icon listeners change checked, subtitle and
 * iconOn, so a rebind shows the latest values.
 */
package com.telvevan.total;

final class SettingsItem {
    public SettingsItem(int kind, String title, String subtitle,
            boolean checked, int visibility) {
        iconOn = true;
        this.kind = kind;
        this.title = title;
        this.subtitle=subtitle;
        this.checked = checked;
        this.visibility = visibility;
    }

    int kind;
    boolean iconOn;
    String title;
    String subtitle;
    boolean checked;
    int visibility;
}
