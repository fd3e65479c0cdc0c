/*
 * Plain data for one audited app, set once by the constructor. The three booleans are independent,
 * so an app can be flagged for any mix of privacy, cost and internet.
 */
package com.telvevan.total.applicationaudit;

import android.graphics.drawable.Drawable;

/**
 * One audited app: its label, icon and package name, and whether it asks for privacy, cost or
 * internet permissions.
 */
final class AuditItem
{
	String label;
	Drawable icon;
	String packageName;
	boolean usesPrivacy;
	boolean costsMoney;
	boolean usesInternet;

	AuditItem(String label, String summary, Drawable icon, String packageName, boolean usesPrivacy, boolean costsMoney, boolean usesInternet)
	{
		this.label = label;
		this.icon = icon;
		this.packageName = packageName;
		this.usesPrivacy = usesPrivacy;
		this.costsMoney = costsMoney;
		this.usesInternet = usesInternet;
	}
}
