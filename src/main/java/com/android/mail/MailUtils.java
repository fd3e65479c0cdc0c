package com.android.mail;

import android.text.TextUtils;

/**
 * Small text helpers of the mail client.
 */
public final class MailUtils {
    private MailUtils() {
    }

    /**
     * Joins the parts with single spaces, for example {"\\Seen", "\\Flagged"} gives
     * "\\Seen \\Flagged" and no parts give "".
     */
    public static String combine(String[] parts) {
        return TextUtils.join(" ", parts);
    }
}
