/*
 * Integer codes passed to updateWifiSetting to switch the setting on or off.
 */
package com.telvevan.total.contactbackup;

public interface SettingValues {
	Integer ENABLED = 1;
	Integer DISABLED = 0;
}
