package com.cyvalio.sdk.core.util;

/**
 * Hides the middle of a phone number or e-mail address for display.
 */
public class StringMasker {

    /**
     * Keeps the first keepStart and the last keepEnd characters and puts '*' in between, e.g.
     * mask("13812345678", 3, 4) = "138****5678". A text too short to hide anything is returned
     * as it is.
     */
    public static String mask(String str, int keepStart, int keepEnd) {
        if (str == null || keepStart < 0 || keepEnd < 0 || keepStart + keepEnd >= str.length()) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.substring(0, keepStart));
        for (int i = keepStart; i < str.length() - keepEnd; i++) {
            sb.append('*');
        }
        sb.append(str.substring(str.length() - keepEnd));
        return sb.toString();
    }
}
