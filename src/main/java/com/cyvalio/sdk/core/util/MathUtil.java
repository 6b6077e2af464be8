package com.cyvalio.sdk.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic helpers.
 */
public class MathUtil {

    // Rounds half up to the given number of decimals, e.g. round(24.995, 2) = 25.0
    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
