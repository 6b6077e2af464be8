/*
 * Stand-in for the OAID plug-in's id check.
 */
package com.cyvalio.plug.util.oaid.core.util;

public class OaidUtils {

    /**
     * An id is usable when it has text other than the literal "null".
     */
    public static boolean isValid(String oaid) {
        return oaid != null && !oaid.trim().isEmpty() && !"null".equalsIgnoreCase(oaid.trim());
    }
}
