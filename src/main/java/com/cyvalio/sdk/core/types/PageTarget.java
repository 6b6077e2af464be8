/*
 * Named in-SDK pages, each with a lowercase string value. fromValue maps a string back to its page
 * and falls back to NULL when nothing matches.
 */
package com.cyvalio.sdk.core.types;

public enum PageTarget {
    COUPON("coupon"), // 优惠券
    GAME_CENTER("gamecenter"), // 游戏中心
    PHONE("phone"), // 手机号
    THIRD_BIND("thirdbind"), // 第三方绑定
    CUSTOMER_SERVICE("customerservice"), // 客服中心
    NULL("null"), // 空
    ;

    public final String value;

    PageTarget(String s) {
        value = s;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * equals is called on each constant's value, so a null argument simply fails to match.
     * Example: fromValue("phone") returns PHONE; fromValue("Phone") and fromValue(null) return
     * NULL.
     */
    public static PageTarget fromValue(String s) {
        try {
            for (PageTarget item : values()) {
                if (item.value.equals(s)) {
                    return item;
                }
            }
        } catch (Exception ignored) {
        }
        return NULL;
    }

    public static PageTarget[] getAll() {
        return new PageTarget[]{COUPON, GAME_CENTER, PHONE, THIRD_BIND, CUSTOMER_SERVICE, NULL};
    }

}
