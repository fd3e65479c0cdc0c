package com.android.mail;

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
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        return text.toString();
    }
}
