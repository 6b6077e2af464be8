/*
 * Integer codes for the device size classes that XuiContext.computeScreenType returns.
 */
package com.cyvalio.sdk.core.ui3;

public final class ScreenTypes {
    public static final class ScreenType {
        public static final int PHONE = 1;
        public static final int TABLET_SMALL = 2;
        public static final int TABLET_BIG = 3;
    }
}
