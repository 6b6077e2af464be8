package com.cyvalio.sdk.core.config3;

import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.util.ManifestConfig;

/**
 * Server addresses. The base URL is read from the manifest meta-data "com.cyvalio.server_url"
 * (through the context ApiRequest holds) the first time an address is asked for, and kept without
 * its trailing '/'. Each RequestType is a path under one of three services: the account and
 * activity service ("/sdk/"), the charge service ("/api/") and the heartbeat service ("/hb/").
 */
public class UrlConfig {

    public static final String SERVER_URL_KEY = "com.cyvalio.server_url";

    public static final String SECONDARY_PATH = "/sdk/";
    public static final String API_PATH = "/api/";
    public static final String HB_PATH = "/hb/";

    /**
     * Base URL without a trailing '/', e.g. "http://127.0.0.1:18080". "" until it is read.
     */
    public static String apiBaseUrl = "";

    public static String getBaseUrl() {
        if (StringUtils.isEmpty(apiBaseUrl) && ApiRequest.context != null) {
            String url = ManifestConfig.getStringMetadata(ApiRequest.context, SERVER_URL_KEY).trim();
            while (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            apiBaseUrl = url;
        }
        return apiBaseUrl;
    }

    public enum RequestType {
        // 账号服务
        SDK_ACTIVE("active"),
        GET_GENERATED_ACCOUNT("account/generate"),
        ONE_KEY_GAME("account/onekey"),
        USER_LOGIN("user/login"),
        USER_REGISTER("user/register"),
        GET_VERIFY_CODE("user/vcode"),
        MODIFY_PASSWORD("user/password/modify"),
        FIND_PASSWORD("user/password/find"),
        BIND_UNBIND_PHONE("user/bind"),
        REAL_NAME_AUTH("user/realname"),
        DESTROY_ACCOUNT("user/destroy"),
        REQ_THIRD_INFO("third/info"),
        REQ_THIRD_AUTH("third/auth"),
        GAME_ROLE_INFO("game/role"),
        GAME_QUIT("game/quit"),
        UPLOAD_EVENT("event/upload"),
        // 活动服务
        REQ_NOTICE("activity/notice"),
        REQ_CUSTOMER_SERVICE("activity/customer_service"),
        REQ_ACTIVITY_COUPON("activity/coupon"),
        REQ_EXCHANGE_CODE("activity/exchange_code"),
        REQ_ACTIVITY_GIFT_BAG_LIST("activity/gift_bag/list"),
        REQ_ACTIVITY_GIFT_BAG_RECEIVE("activity/gift_bag/receive"),
        REQ_GIFT_BAG_BALANCE("activity/gift_bag/balance"),
        REQ_GIFT_BAG_CENTER("activity/gift_bag/center"),
        REQ_GIFT_BAG_ITEM_RECEIVE("activity/gift_bag/item_receive"),
        REQ_GIFT_BAG_EXCHANGE("activity/gift_bag/exchange"),
        QUERY_CHARGE_RESULT_("charge/query"),
        // 计费服务
        GET_PAYLIST("pay/list"),
        GET_PAYLIST_HW("pay/list_hw"),
        GET_CHARGE("pay/charge"),
        GET_CHARGE_HW("pay/charge_hw"),
        RETURN_CHARGERESULT("pay/result"),
        // 心跳服务
        REQ_ONLINE_TIME("online_time"),
        ;

        public final String path;

        RequestType(String path) {
            this.path = path;
        }

        /**
         * 账号与活动服务地址
         */
        public String getSecondaryRequestUrl() {
            return getBaseUrl() + SECONDARY_PATH + path;
        }

        /**
         * 计费服务地址
         */
        public String getApiRequestUrl() {
            return getBaseUrl() + API_PATH + path;
        }

        /**
         * 心跳服务地址
         */
        public String getHbRequestUrl() {
            return getBaseUrl() + HB_PATH + path;
        }
    }
}
