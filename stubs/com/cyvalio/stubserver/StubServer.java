// Stand-in for the SDK's server, the sign-in, billing and game-activity service the SDK talks to
// through core/login/ApiRequest and core/util/HttpClient. It listens on 127.0.0.1 only (default
// port 18080, the port of the manifest meta-data com.cyvalio.server_url) and speaks the SDK's wire
// format: a request body is gunzipped, then decrypted with the project's RequestCipher into JSON;
// the answer JSON is encrypted with RequestCipher, then gzipped. Each RequestType is served at the
// path UrlConfig gives it. Accounts, sessions, verification codes, roles, events, orders and
// coupons live in memory, and every answer is computed from the request and that state.
// It also stands in for SMS and e-mail: each verification code it "sends" is printed.
// Billing answers unpaid: an order it creates stays unpaid and its pay page reports it unpaid;
// only a test's own call to markPaid(orderId) marks an order paid.
package com.cyvalio.stubserver;

import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.config.PayConfig;
import com.cyvalio.sdk.core.config3.UrlConfig;
import com.cyvalio.sdk.core.config3.UrlConfig.RequestType;
import com.cyvalio.sdk.core.data.OrderParams;
import com.cyvalio.sdk.core.info.DeviceInfo;
import com.cyvalio.sdk.core.info.HardwareInfo;
import com.cyvalio.sdk.core.model.AccountInfo;
import com.cyvalio.sdk.core.model.ApiResponse;
import com.cyvalio.sdk.core.model.BindRequest;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.model.Captcha;
import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.core.model.InitResponse;
import com.cyvalio.sdk.core.util.RequestCipher;
import com.cyvalio.sdk.core.verify.AccountRequest;
import com.cyvalio.sdk.core.verify.BindInfo;
import com.cyvalio.sdk.core.verify.ConfigBundle;
import com.cyvalio.sdk.core.verify.ExtraPayload;
import com.cyvalio.sdk.core.verify.FindPasswordRequest;
import com.cyvalio.sdk.core.verify.GameLoginRequest;
import com.cyvalio.sdk.core.verify.LoginInfo;
import com.cyvalio.sdk.core.verify.RequestInfo;
import com.cyvalio.sdk.core.verify.UpdatePasswordRequest;
import com.cyvalio.sdk.core.verify.UserRegisterRequest;
import com.cyvalio.sdk.core.verify.VerifyCodeRequest;
import com.cyvalio.sdk.core.verify.AppUpdateInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StubServer {

    public static final int DEFAULT_PORT = 18080;

    // Answer codes (ApiResponse "code"): 0 success, -1 failure whose message the SDK shows,
    // 101/102 the play-time reminder and limit of the heartbeat.
    public static final int CODE_OK = 0;
    public static final int CODE_FAIL = -1;
    public static final int CODE_PLAY_TIME_REMIND = 101;
    public static final int CODE_PLAY_TIME_LIMIT = 102;

    // AccountOperation codes sent in VerifyCode "c" and BindInfo "d".
    public static final int OP_BIND = 1;
    public static final int OP_FIND_PASSWORD = 2;
    public static final int OP_UNBIND = 4;
    public static final int BIND = 1;

    // LoginTypeEnum ids.
    public static final int LOGIN_NULL = 0;
    public static final int LOGIN_SDK = 1;
    public static final int LOGIN_MOBILE = 2;
    public static final int LOGIN_EMAIL = 3;
    public static final int LOGIN_MOBILE_ONE_KEY = 8;

    // Order states (OrderResult "d"): 3 is paid, as OrderSyncManager reads it.
    public static final int ORDER_UNPAID = 0;
    public static final int ORDER_FAILED = 2;
    public static final int ORDER_PAID = 3;
    public static final int WECHAT_APP_PAY = 23;

    public static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    public static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    public static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");

    /** Heartbeat interval the init and heartbeat answers ask for, in milliseconds. */
    public long heartbeatIntervalMillis = 60 * 1000L;
    /** Play time an account without real-name verification gets, in seconds (-Dstubserver.trialSeconds). */
    public long unverifiedPlaySeconds = Long.getLong("stubserver.trialSeconds", 60 * 60L);
    /** Play time a minor gets per day, in seconds. */
    public long minorDailyPlaySeconds = 60 * 60L;
    /** How long before the limit the heartbeat reminds (code 101), in seconds. */
    public long remindBeforeSeconds = 10 * 60L;
    /** Lifetime of a verification code and the pause between two sends to one target, in ms. */
    public long codeLifetimeMillis = 5 * 60 * 1000L;
    public long codeResendMillis = 60 * 1000L;
    /** Wrong passwords in a row after which login asks for a captcha. */
    public int wrongPasswordsBeforeCaptcha = 3;
    /**
     * The real-name prompt a login of an unverified account answers with (-Dstubserver.realNamePopup=N): 0 none,
     * 1 play refused (exit only), 2 verify now or later, 3 verify or exit.
     */
    public int realNamePopup = Integer.getInteger("stubserver.realNamePopup", 0);
    /** Pay types the pay list offers (-Dstubserver.payTypes=10,23: 10 web, 11 pay list page, 13 Alipay, 20 balance, 23 WeChat, 46...). */
    public int[] payTypes = Arrays.stream(System.getProperty("stubserver.payTypes", "10,23").split(",")).mapToInt(t -> Integer.parseInt(t.trim())).toArray();
    /** A payment id the pay list asks the SDK to open directly (its "e"), 0 for the list (-Dstubserver.payDirectId). */
    public int payDirectId = Integer.getInteger("stubserver.payDirectId", 0);
    /** A forced action with the pay list (21 pay at once, 22 confirm then pay, 0 none) and its text (-Dstubserver.payAction, payActionText). */
    public int payAction = Integer.getInteger("stubserver.payAction", 0);
    public String payActionText = System.getProperty("stubserver.payActionText", "");
    /** When set, a player without real-name verification gets no pay list but the real-name dialog (-Dstubserver.payNeedsRealName=true). */
    public boolean payNeedsRealName = Boolean.getBoolean("stubserver.payNeedsRealName");
    /** Coupons each new account is granted (-Dstubserver.coupons=NAME:MONEY:LIMIT,...: worth MONEY on orders of at least LIMIT). */
    public String[] newAccountCoupons = System.getProperty("stubserver.coupons", "").split(",");

    public static class Account {
        public String userId;
        public String userName;
        public String password;
        public String phone = "";
        public String email = "";
        public String token = "";
        public String session = "";
        public int loginType = LOGIN_SDK;
        public boolean guest;
        public boolean destroyed;
        public String realName = "";
        public String idCard = "";
        public String realNameStatus = "";
        public int wrongPasswords;
        public final Map<Integer, String> thirdIds = new LinkedHashMap<>();
        public final Map<Integer, String> thirdNames = new LinkedHashMap<>();
        public long playedSeconds;
        public String playDay = "";
        public long lastBeat;
        public boolean bindTipShown;
    }

    public static class SentCode {
        public String code;
        public int operation;
        public long sentAt;
        public long expiresAt;
    }

    public static class Order {
        public String orderId;
        public String userId;
        public int paymentId;
        public double money;
        public double fee;
        public String goodsId;
        public String goodsName;
        public int count;
        public String cpOrderId;
        public String extra;
        public String couponId;
        public String serverId;
        public String roleId;
        public int status = ORDER_UNPAID;
        public String reportedStatus = "";
        public String reportedDesc = "";
        /** How many pay-result reports the SDK sent for it. */
        public int reports;
        public long createdAt;
    }

    public static class Role {
        public String userId;
        public String serverId;
        public String serverName;
        public String roleId;
        public String roleName;
        public String roleLevel;
        public String vipLevel;
        public String power;
        public String lastAction;
        public final List<String> actions = new ArrayList<>();
    }

    public static class Coupon {
        public String couponId;
        public String userId;
        public String name;
        public double money;
        public double limit;
        public boolean used;
    }

    public static final String REQUIRE_REAL_NAME = "realname";
    public static final String REQUIRE_PHONE = "phone";
    /** Points a paid yuan earns in the gift-bag centre. */
    public static final int POINTS_PER_YUAN = 10;

    public static class GiftBag {
        public String id;
        public String name;
        public String shortDesc;
        public String description;
        public String requireType;
        /** Points it costs in the gift-bag centre; 0 for an activity gift bag. */
        public long cost;
    }

    public static class Event {
        public String userId;
        public String source;
        public String tag;
        public String time;
        public String name;
        public String params;
    }

    interface Route {
        JSONObject handle(Call call) throws JSONException;
    }

    /** One decoded request: its JSON, the user its session names, and the server's own URL. */
    public static class Call {
        public final JSONObject body;
        public final Account user;
        public final String baseUrl;

        Call(JSONObject body, Account user, String baseUrl) {
            this.body = body;
            this.user = user;
            this.baseUrl = baseUrl;
        }

        public JSONObject block(String key) {
            JSONObject block = body.optJSONObject(key);
            return block == null ? new JSONObject() : block;
        }
    }

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Route> routes = new HashMap<>();

    private final Map<String, Account> accountsById = new LinkedHashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    private final Map<String, Account> accountsBySession = new HashMap<>();
    private final Map<String, String> reservedNames = new HashMap<>();
    private final Map<String, SentCode> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> appKeys = new HashMap<>();
    private final Map<String, Role> roles = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private final List<String[]> notices = new ArrayList<>();
    private final Map<String, GiftBag> giftBags = new LinkedHashMap<>();
    private final Map<String, String> claimedGifts = new HashMap<>();
    private final Map<String, String> exchangeCodes = new HashMap<>();
    private final Map<String, String> usedExchangeCodes = new HashMap<>();
    private final Map<String, Long> spentPoints = new HashMap<>();
    private final Map<String, String[]> thirdSdks = new LinkedHashMap<>();
    /** The app version this server offers (version, notes, update type, channel), or null. */
    private String[] appUpdate;
    /** Customer-service entries: type, label, value, link, and optionally the flag "1". */
    public final List<String[]> customerService = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextOrder = 1;
    private int nextCoupon = 1;

    public StubServer() {
        this(DEFAULT_PORT);
    }

    /** Port 0 takes any free port; getPort tells which after start. */
    public StubServer(int port) {
        this.requestedPort = port;
        sdk(RequestType.SDK_ACTIVE, this::sdkActive);
        sdk(RequestType.GAME_ROLE_INFO, this::gameRoleInfo);
        sdk(RequestType.UPLOAD_EVENT, this::uploadEvent);
        sdk(RequestType.GAME_QUIT, this::gameQuit);
        hb(RequestType.REQ_ONLINE_TIME, this::onlineTime);
        sdk(RequestType.USER_REGISTER, this::userRegister);
        sdk(RequestType.USER_LOGIN, this::userLogin);
        sdk(RequestType.GET_VERIFY_CODE, this::getVerifyCode);
        sdk(RequestType.ONE_KEY_GAME, this::oneKeyGame);
        sdk(RequestType.GET_GENERATED_ACCOUNT, this::generatedAccount);
        sdk(RequestType.REAL_NAME_AUTH, this::realNameAuth);
        sdk(RequestType.MODIFY_PASSWORD, this::modifyPassword);
        sdk(RequestType.FIND_PASSWORD, this::findPassword);
        sdk(RequestType.BIND_UNBIND_PHONE, this::bindUnbind);
        sdk(RequestType.DESTROY_ACCOUNT, this::destroyAccount);
        api(RequestType.GET_PAYLIST, this::payList);
        api(RequestType.GET_PAYLIST_HW, this::payList);
        api(RequestType.GET_CHARGE, this::charge);
        api(RequestType.GET_CHARGE_HW, this::charge);
        api(RequestType.RETURN_CHARGERESULT, this::chargeResult);
        sdk(RequestType.QUERY_CHARGE_RESULT_, this::queryChargeResult);
        sdk(RequestType.REQ_THIRD_INFO, this::thirdInfo);
        sdk(RequestType.REQ_THIRD_AUTH, this::thirdAuth);
        sdk(RequestType.REQ_NOTICE, this::notices);
        sdk(RequestType.REQ_CUSTOMER_SERVICE, this::customerService);
        sdk(RequestType.REQ_ACTIVITY_COUPON, this::activityCoupon);
        sdk(RequestType.REQ_EXCHANGE_CODE, this::exchangeCode);
        sdk(RequestType.REQ_ACTIVITY_GIFT_BAG_LIST, this::giftBagList);
        sdk(RequestType.REQ_ACTIVITY_GIFT_BAG_RECEIVE, this::giftBagReceive);
        sdk(RequestType.REQ_GIFT_BAG_ITEM_RECEIVE, this::giftBagItemReceive);
        sdk(RequestType.REQ_GIFT_BAG_BALANCE, this::giftBagBalance);
        sdk(RequestType.REQ_GIFT_BAG_CENTER, this::giftBagCenter);
        sdk(RequestType.REQ_GIFT_BAG_EXCHANGE, this::giftBagExchange);

        // The game's activity content this service starts with; tests may add more.
        addNotice("欢迎来到游戏", "新服开启，登录即可领取新手礼包。", "");
        addGiftBag("G1", "新手礼包", "金币x1000", "登录即可领取", "", 0);
        addGiftBag("G2", "实名礼包", "钻石x50", "完成实名认证后领取", REQUIRE_REAL_NAME, 0);
        addGiftBag("G3", "积分礼包", "体力x20", "消耗100积分兑换", "", 100);
        customerService.add(new String[]{"1", "客服QQ", "800000000", ""});
        customerService.add(new String[]{"2", "客服电话", "400-000-0000", "tel:4000000000"});
        // Third-party SDKs the game has switched on (-Dstubserver.thirdSdks=4,5,7): WeChat and
        // Douyin login by default; "4" (mobile one-key) logs a first-time player in at once.
        for (String type : System.getProperty("stubserver.thirdSdks", "5,7").split(",")) {
            if (!type.trim().isEmpty()) {
                addThirdSdk(type.trim(), "app" + type.trim(), "key" + type.trim());
            }
        }
        // -Dstubserver.exchangeCodes=CODE:REWARD,... : codes each user may redeem once.
        for (String entry : System.getProperty("stubserver.exchangeCodes", "").split(",")) {
            if (entry.contains(":")) {
                addExchangeCode(entry.substring(0, entry.indexOf(':')).trim(), entry.substring(entry.indexOf(':') + 1));
            }
        }
        // -Dstubserver.update=VERSION[,TYPE] offers that app version from the start (type 2 forced).
        String update = System.getProperty("stubserver.update", "");
        if (!update.isEmpty()) {
            String[] parts = update.split(",");
            offerUpdate(parts[0], "新版本 " + parts[0] + " 已发布", parts.length > 1 ? Integer.parseInt(parts[1]) : 1, "");
        }
    }

    private void sdk(RequestType type, Route route) {
        routes.put(UrlConfig.SECONDARY_PATH + type.path, route);
    }

    private void api(RequestType type, Route route) {
        routes.put(UrlConfig.API_PATH + type.path, route);
    }

    private void hb(RequestType type, Route route) {
        routes.put(UrlConfig.HB_PATH + type.path, route);
    }

    // ---------------------------------------------------------------- life cycle

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + getBaseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new StubServer(port).start();
    }

    // ---------------------------------------------------------------- test hooks

    /** Marks an order paid, as the payment provider's notice would. False for an unknown order. */
    public synchronized boolean markPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.status = ORDER_PAID;
        if (order.couponId != null) {
            Coupon coupon = coupons.get(order.couponId);
            if (coupon != null) {
                coupon.used = true;
            }
        }
        log("order " + orderId + " marked paid");
        return true;
    }

    /** The last code sent to a phone number or e-mail address and not yet used, or null. */
    public synchronized String getSentCode(String target) {
        SentCode sent = codes.get(target);
        return sent == null ? null : sent.code;
    }

    public synchronized Order getOrder(String orderId) {
        return orders.get(orderId);
    }

    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders.values());
    }

    /** Opens an account with this name and password, as if registered earlier. */
    public synchronized Account addAccount(String userName, String password) {
        return newAccount(userName, password, LOGIN_SDK);
    }

    public synchronized Account findAccount(String userName) {
        return accountsByName.get(userName);
    }

    /** The account a third party's user (login type, e.g. 13 WeChat) signs in to, or null. */
    public synchronized Account findThirdAccount(int loginType, String thirdId) {
        return byThird(loginType, thirdId);
    }

    public synchronized List<Role> getRoles() {
        return new ArrayList<>(roles.values());
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** A paid order of the user's made elsewhere (it earns gift-bag centre points); returns its id. */
    public synchronized String addPaidOrder(String userId, double money) {
        Order order = new Order();
        order.orderId = "P" + (nextOrder++);
        order.userId = userId;
        order.money = money;
        order.status = ORDER_PAID;
        order.createdAt = System.currentTimeMillis();
        orders.put(order.orderId, order);
        return order.orderId;
    }

    /** Gives a user a coupon worth money on orders of at least limit; returns its id. */
    public synchronized String grantCoupon(String userId, String name, double money, double limit) {
        Coupon coupon = new Coupon();
        coupon.couponId = "C" + (nextCoupon++);
        coupon.userId = userId;
        coupon.name = name;
        coupon.money = money;
        coupon.limit = limit;
        coupons.put(coupon.couponId, coupon);
        return coupon.couponId;
    }

    public synchronized void addNotice(String title, String content, String link) {
        notices.add(new String[]{title, content, link});
    }

    /** An activity gift bag (cost 0) or a gift-bag centre item bought with points (cost > 0). */
    public synchronized void addGiftBag(String id, String name, String shortDesc, String description,
                                        String requireType, long cost) {
        GiftBag bag = new GiftBag();
        bag.id = id;
        bag.name = name;
        bag.shortDesc = shortDesc;
        bag.description = description;
        bag.requireType = requireType;
        bag.cost = cost;
        giftBags.put(id, bag);
    }

    /**
     * Enables a third-party SDK for every game this server initialises (AppConfig: type, e.g. "4"
     * mobile one-key, "5" WeChat, "7" Douyin, with its app id and key); init answers with them.
     */
    public synchronized void addThirdSdk(String type, String appId, String appKey) {
        thirdSdks.put(type, new String[]{appId, appKey});
    }

    /**
     * Offers app version to every client whose DeviceInfo reports another version: its login
     * answers carry "AppUpdateInfo" (download URL of the served package, notes, type 2 forced,
     * channel e.g. "taptap").
     */
    public synchronized void offerUpdate(String version, String notes, int type, String channel) {
        appUpdate = new String[]{version, notes, String.valueOf(type), channel};
    }

    /** An exchange code each user may redeem once for reward. */
    public synchronized void addExchangeCode(String code, String reward) {
        exchangeCodes.put(code, reward);
    }

    /** Registers the key an app id must come with; an init with another key is refused. */
    public synchronized void registerApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
    }

    // ---------------------------------------------------------------- wire

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String baseUrl = host == null ? getBaseUrl() : "http://" + host;
            if ("GET".equals(exchange.getRequestMethod()) || path.equals("/pay/page")) {
                servePage(exchange, path, baseUrl);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                log("no service at " + path);
                sendPlain(exchange, 404, "no service at " + path);
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            byte[] plain = RequestCipher.getInstance().decrypt(gunzip(body));
            if (plain == null) {
                log("undecodable body at " + path);
                sendPlain(exchange, 400, "undecodable body");
                return;
            }
            JSONObject request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
            log("<- " + path + " " + request);
            JSONObject answer;
            synchronized (this) {
                Account user = null;
                String session = request.optString("Session", "");
                if (!session.isEmpty()) {
                    user = accountsBySession.get(session);
                }
                answer = route.handle(new Call(request, user, baseUrl));
            }
            log("-> " + path + " " + answer);
            byte[] out = gzip(RequestCipher.getInstance().encrypt(answer.toString().getBytes(StandardCharsets.UTF_8)));
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            sendPlain(exchange, 500, String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private static void sendPlain(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        gos.write(data);
        gos.finish();
        gos.close();
        return bos.toByteArray();
    }

    public static byte[] gunzip(byte[] data) throws IOException {
        return readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
    }

    private static void log(String line) {
        System.out.println("[StubServer] " + line);
    }

    // ---------------------------------------------------------------- answers

    private static JSONObject answer(int code, String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(ApiResponse.KEY_CODE, code);
        json.put(ApiResponse.KEY_MESSAGE, message);
        return json;
    }

    private static JSONObject ok(String message) throws JSONException {
        return answer(CODE_OK, message);
    }

    private static JSONObject fail(String message) throws JSONException {
        return answer(CODE_FAIL, message);
    }

    private static JSONObject notLoggedIn() throws JSONException {
        return fail("登录已失效，请重新登录");
    }

    /**
     * The "UserInfo" object DeviceInfo2 keeps. The id card number goes out with its sequence digits
     * masked; region and birth date stay, so the game can tell the player's age.
     */
    private static JSONObject userInfo(Account account) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(DeviceInfo2.KEY_USER_ID, account.userId);
        json.put(DeviceInfo2.KEY_USER_NAME, account.userName);
        json.put(DeviceInfo2.KEY_TOKEN, account.token);
        json.put(DeviceInfo2.KEY_SESSION, account.session);
        json.put(DeviceInfo2.KEY_PHONE, account.phone);
        json.put(DeviceInfo2.KEY_EMAIL, account.email);
        json.put(DeviceInfo2.KEY_LEVEL, account.guest ? "0" : "1");
        json.put(DeviceInfo2.KEY_LOGIN_TYPE, String.valueOf(account.loginType));
        json.put(DeviceInfo2.KEY_REAL_NAME_STATUS, account.realNameStatus);
        json.put(DeviceInfo2.KEY_REAL_NAME, account.realName);
        json.put(DeviceInfo2.KEY_ID_CARD, mask(account.idCard, 14, 1));
        return json;
    }

    private static String mask(String text, int head, int tail) {
        if (text == null || text.length() <= head + tail) {
            return text == null ? "" : text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /** A guide tip in BoundAccount's keys: a text dialog whose ok button runs action. */
    private static JSONObject tip(String title, String content, String positive, String negative, int action,
                                  String eventTag) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(BoundAccount.KEY_TYPE, 3);
        json.put(BoundAccount.KEY_TITLE, title);
        json.put(BoundAccount.KEY_CONTENT, content);
        json.put(BoundAccount.KEY_POSITIVE, positive);
        json.put(BoundAccount.KEY_NEGATIVE, negative);
        if (action > 0) {
            json.put(BoundAccount.KEY_ACTION, action);
        }
        json.put(BoundAccount.KEY_REPORT_FLAG, eventTag.isEmpty() ? 0 : 1);
        json.put(BoundAccount.KEY_EVENT_TAG, eventTag);
        return json;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String appId(Call call) {
        return call.block(HardwareInfo.ROOT_KEY).optString(HardwareInfo.KEY_APP_ID, "").trim();
    }

    private static String appKey(Call call) {
        return call.block(HardwareInfo.ROOT_KEY).optString(HardwareInfo.KEY_APP_KEY, "").trim();
    }

    private static String deviceId(Call call) {
        return call.block(DeviceInfo.ROOT_KEY).optString(DeviceInfo.KEY_DEVICE_ID, "");
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    // ---------------------------------------------------------------- accounts: state

    private Account newAccount(String userName, String password, int loginType) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.userName = userName;
        account.password = password;
        account.loginType = loginType;
        accountsById.put(account.userId, account);
        accountsByName.put(userName, account);
        reservedNames.remove(userName);
        for (String coupon : newAccountCoupons) {
            String[] parts = coupon.split(":");
            if (parts.length == 3) {
                grantCoupon(account.userId, parts[0].trim(), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
            }
        }
        return account;
    }

    private boolean nameTaken(String name) {
        return accountsByName.containsKey(name) || reservedNames.containsKey(name);
    }

    private String freeGuestName() {
        String name;
        do {
            name = "mq" + digits(8);
        } while (nameTaken(name));
        return name;
    }

    private Account byPhone(String phone) {
        for (Account account : accountsById.values()) {
            if (!account.destroyed && phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byEmail(String email) {
        for (Account account : accountsById.values()) {
            if (!account.destroyed && email.equalsIgnoreCase(account.email)) {
                return account;
            }
        }
        return null;
    }

    private Account byThird(int type, String thirdId) {
        for (Account account : accountsById.values()) {
            if (!account.destroyed && thirdId.equals(account.thirdIds.get(type))) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        for (Account account : accountsById.values()) {
            if (!account.destroyed && token.equals(account.token)) {
                return account;
            }
        }
        return null;
    }

    /** Starts a new session (and login token) for the account; older ones end. */
    private void signIn(Account account) {
        if (!account.session.isEmpty()) {
            accountsBySession.remove(account.session);
        }
        account.session = newToken();
        account.token = newToken();
        account.wrongPasswords = 0;
        account.bindTipShown = false;
        account.lastBeat = 0;
        accountsBySession.put(account.session, account);
    }

    private String sign(Account account, long timestamp, Call call) {
        return md5(account.userId + timestamp + appKey(call));
    }

    /** Sends a code: prints it (SMS / e-mail stand-in) and keeps it for the target; -Dstubserver.code fixes it. */
    private String sendCode(String target, int operation) {
        SentCode sent = new SentCode();
        sent.code = System.getProperty("stubserver.code", digits(6));
        sent.operation = operation;
        sent.sentAt = System.currentTimeMillis();
        sent.expiresAt = sent.sentAt + codeLifetimeMillis;
        codes.put(target, sent);
        log("verification code for " + target + " (operation " + operation + "): " + sent.code);
        return sent.code;
    }

    /** True, and the code is used up, when code is the live code sent to target. */
    private boolean useCode(String target, String code) {
        SentCode sent = codes.get(target);
        if (sent == null || code == null || !sent.code.equals(code.trim())
                || System.currentTimeMillis() > sent.expiresAt) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            return "密码长度须为6-20位";
        }
        return null;
    }

    /** A captcha the client must pass before the next try: its id and the page showing it. */
    private JSONObject newCaptcha(Call call) throws JSONException {
        String id = newToken();
        captchas.put(id, digits(4));
        JSONObject json = new JSONObject();
        json.put(Captcha.KEY_ID, id);
        json.put(Captcha.KEY_URL, call.baseUrl + "/captcha?id=" + id);
        return json;
    }

    /** True when the request carries the answer to a captcha this server gave; it is used up. */
    private boolean captchaPassed(Call call) {
        JSONObject captcha = call.body.optJSONObject(Captcha.ROOT_KEY);
        if (captcha == null) {
            return false;
        }
        String expected = captchas.remove(captcha.optString(Captcha.KEY_ID, ""));
        return expected != null && expected.equals(captcha.optString(Captcha.KEY_RESULT, "").trim());
    }

    private JSONObject loginAnswer(Account account, Call call, String message, boolean registered) throws JSONException {
        long timestamp = System.currentTimeMillis();
        JSONObject answer = ok(message);
        JSONObject resp = new JSONObject();
        // UserLoginResp keys: a account, b timestamp, c sign, d level, e session, f bind state,
        // g name, h login token, m phone, n e-mail, r captcha needed.
        resp.put("a", account.userName);
        resp.put("b", timestamp);
        resp.put("c", sign(account, timestamp, call));
        resp.put("d", account.guest ? 0 : 1);
        resp.put("e", account.session);
        resp.put("f", account.phone.isEmpty() ? 0 : 1);
        resp.put("g", account.userName);
        resp.put("h", account.token);
        resp.put("m", account.phone);
        resp.put("n", account.email);
        resp.put("r", "0");
        resp.put("s", registered ? 1 : 0);
        answer.put("UserLoginResp", resp);
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(account));
        if (realNamePopup > 0 && !"1".equals(account.realNameStatus)) {
            answer.put(ApiResponse.KEY_DIALOG_CODE, realNamePopup);
            answer.put(ApiResponse.KEY_DIALOG_MESSAGE, realNamePopup == 1 ? "未实名认证的账号暂时无法进入游戏"
                    : realNamePopup == 2 ? "根据国家规定，游戏账号需完成实名认证，是否现在认证？"
                    : "根据国家规定，未实名认证的账号须先完成实名认证才能进入游戏");
        }
        if (appUpdate != null && !appUpdate[0].equals(call.block(DeviceInfo.ROOT_KEY).optString(DeviceInfo.KEY_APP_VERSION))) {
            JSONObject update = new JSONObject();
            update.put(AppUpdateInfo.KEY_URL, call.baseUrl + "/download/mqaw-" + appUpdate[0] + ".apk");
            update.put(AppUpdateInfo.KEY_CONTENT, appUpdate[1]);
            update.put(AppUpdateInfo.KEY_TYPE, Integer.parseInt(appUpdate[2]));
            update.put(AppUpdateInfo.KEY_CHANNEL, appUpdate[3]);
            answer.put("AppUpdateInfo", update);
        }
        return answer;
    }

    // ---------------------------------------------------------------- init, roles, events

    private JSONObject sdkActive(Call call) throws JSONException {
        JSONObject game = call.block(GameLoginRequest.ROOT_KEY);
        String appId = game.optString(GameLoginRequest.KEY_APP_ID, appId(call)).trim();
        String appKey = game.optString(GameLoginRequest.KEY_APP_KEY, appKey(call)).trim();
        if (appId.isEmpty() || appKey.isEmpty()) {
            return fail("缺少 appId 或 appKey");
        }
        String known = appKeys.get(appId);
        if (known == null) {
            appKeys.put(appId, appKey);
        } else if (!known.equals(appKey)) {
            return fail("appKey 与 appId 不匹配");
        }
        JSONObject answer = ok("初始化成功");
        JSONObject init = new JSONObject();
        init.put("interval", heartbeatIntervalMillis);
        JSONArray sdks = new JSONArray();
        for (Map.Entry<String, String[]> entry : thirdSdks.entrySet()) {
            JSONObject sdk = new JSONObject();
            sdk.put(AppConfig.KEY_TYPE, entry.getKey());
            sdk.put(AppConfig.KEY_APP_ID, entry.getValue()[0]);
            sdk.put(AppConfig.KEY_APP_KEY, entry.getValue()[1]);
            sdks.put(sdk);
        }
        init.put("thirdSdks", sdks);
        init.put("loginMode", "0");
        init.put("activityGiftBagSwitch", 1);
        init.put("noticeSwitch", 1);
        init.put("walletSwitch", 1);
        init.put("balanceSwitch", 1);
        init.put("privacyUrl", call.baseUrl + "/privacy.html");
        init.put("agreementUrl", call.baseUrl + "/agreement.html");
        init.put("registerMode", "1");
        init.put("tryPlay", unverifiedPlaySeconds);
        init.put("giftBagSwitch", 1);
        answer.put(InitResponse.ROOT_KEY, init);
        return answer;
    }

    private JSONObject gameRoleInfo(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject block = call.block(OrderParams.ROOT_KEY);
        String serverId = block.optString(OrderParams.KEY_SERVER_ID, "");
        String roleId = block.optString(OrderParams.KEY_ROLE_ID, "");
        if (serverId.isEmpty() || roleId.isEmpty()) {
            return fail("缺少区服或角色");
        }
        String key = call.user.userId + "|" + serverId + "|" + roleId;
        Role role = roles.get(key);
        if (role == null) {
            role = new Role();
            role.userId = call.user.userId;
            role.serverId = serverId;
            role.roleId = roleId;
            roles.put(key, role);
        }
        role.serverName = block.optString(OrderParams.KEY_SERVER_NAME, "");
        role.roleName = block.optString(OrderParams.KEY_ROLE_NAME, "");
        role.roleLevel = block.optString(OrderParams.KEY_ROLE_LEVEL, "");
        role.vipLevel = block.optString(OrderParams.KEY_VIP_LEVEL, "");
        role.power = block.optString(OrderParams.KEY_POWER, "");
        role.lastAction = block.optString(OrderParams.KEY_ACTION, "");
        role.actions.add(role.lastAction);
        return ok("角色信息已记录");
    }

    private JSONObject uploadEvent(Call call) throws JSONException {
        JSONObject block = call.block(RequestInfo.ROOT_KEY);
        Event event = new Event();
        event.userId = call.user == null ? "" : call.user.userId;
        event.source = block.optString(RequestInfo.KEY_SOURCE, "");
        event.tag = block.optString(RequestInfo.KEY_TAG, "");
        event.time = block.optString(RequestInfo.KEY_TIME, "");
        event.name = block.optString(RequestInfo.KEY_NAME, "");
        event.params = block.optString(RequestInfo.KEY_PARAMS, "");
        if (event.name.isEmpty()) {
            return fail("缺少事件名");
        }
        events.add(event);
        JSONObject answer = ok("事件已记录");
        JSONArray tips = new JSONArray();
        // A logged-in account with no phone bound is asked once per login to bind one.
        if (call.user != null && call.user.phone.isEmpty() && !call.user.bindTipShown) {
            call.user.bindTipShown = true;
            tips.put(tip("绑定手机", "您的账号" + call.user.userName + "尚未绑定手机，绑定后可用手机找回密码。",
                    "去绑定", "稍后", 101, "bind_phone_tip"));
        }
        answer.put("tipDialogs", tips);
        return answer;
    }

    private JSONObject gameQuit(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject answer = ok("");
        JSONObject quit = new JSONObject();
        long minutes = call.user.playedSeconds / 60;
        quit.put("a", "今日已游戏" + minutes + "分钟，欢迎下次再来");
        quit.put("b", "");
        answer.put("GameQuitResp", quit);
        return answer;
    }

    /** Age in whole years from an 18-digit id card's birth date, or -1. */
    static int age(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return -1;
        }
        try {
            int year = Integer.parseInt(idCard.substring(6, 10));
            int month = Integer.parseInt(idCard.substring(10, 12));
            int day = Integer.parseInt(idCard.substring(12, 14));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - year;
            int m = now.get(Calendar.MONTH) + 1;
            if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
                age--;
            }
            return age;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private JSONObject onlineTime(Call call) throws JSONException {
        Account user = call.user;
        if (user == null) {
            return notLoggedIn();
        }
        long now = System.currentTimeMillis();
        String day = today();
        if (!day.equals(user.playDay)) {
            user.playDay = day;
            // Verified accounts count per day; unverified play time is one trial per account.
            if ("1".equals(user.realNameStatus)) {
                user.playedSeconds = 0;
            }
        }
        if (user.lastBeat > 0) {
            long seconds = (now - user.lastBeat) / 1000;
            // A gap longer than two intervals is a pause, not play.
            long max = 2 * heartbeatIntervalMillis / 1000;
            user.playedSeconds += Math.min(Math.max(seconds, 0), max);
        }
        user.lastBeat = now;

        long limit = -1;
        String who = "";
        if (!"1".equals(user.realNameStatus)) {
            limit = unverifiedPlaySeconds;
            who = "未实名认证的账号";
        } else if (age(user.idCard) >= 0 && age(user.idCard) < 18) {
            limit = minorDailyPlaySeconds;
            who = "未成年人账号今日";
        }
        int code = CODE_OK;
        String message = "";
        if (limit >= 0) {
            long left = limit - user.playedSeconds;
            if (left <= 0) {
                code = CODE_PLAY_TIME_LIMIT;
                message = who + "游戏时间已用完，请退出游戏";
            } else if (left <= remindBeforeSeconds) {
                code = CODE_PLAY_TIME_REMIND;
                message = who + "游戏时间还剩" + ((left + 59) / 60) + "分钟";
            }
        }
        JSONObject answer = answer(code, message);
        answer.put(ApiResponse.KEY_DIALOG_CODE, code);
        answer.put(ApiResponse.KEY_DIALOG_MESSAGE, message);
        JSONObject resp = new JSONObject();
        resp.put(ExtraPayload.KEY_INTERVAL, heartbeatIntervalMillis);
        resp.put(ExtraPayload.KEY_CONFIG, redDot(user));
        answer.put(ExtraPayload.ROOT_KEY, resp);
        return answer;
    }

    /** Red-dot state: the phone module is pending while no phone is bound, coupons while unused. */
    private JSONObject redDot(Account user) throws JSONException {
        JSONArray items = new JSONArray();
        boolean any = false;
        boolean noPhone = user.phone.isEmpty();
        items.put(redDotItem("phone", noPhone));
        any |= noPhone;
        boolean coupon = false;
        for (Coupon c : coupons.values()) {
            coupon |= c.userId.equals(user.userId) && !c.used;
        }
        items.put(redDotItem("coupon", coupon));
        any |= coupon;
        JSONObject json = new JSONObject();
        json.put(ConfigBundle.KEY_UID, user.userId);
        json.put(ConfigBundle.KEY_STATUS, any ? "1" : "0");
        json.put(ConfigBundle.KEY_ITEMS, items);
        return json;
    }

    private static JSONObject redDotItem(String type, boolean pending) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(BindInfo.KEY_TYPE, type);
        json.put(BindInfo.KEY_STATUS, pending ? "1" : "0");
        json.put(BindInfo.KEY_BADGE, pending ? "1" : "0");
        return json;
    }

    // ---------------------------------------------------------------- accounts: requests

    private JSONObject getVerifyCode(Call call) throws JSONException {
        JSONObject block = call.block(VerifyCodeRequest.TYPE_NAME);
        String target = block.optString(VerifyCodeRequest.KEY_CREDENTIAL, "").trim();
        if (target.isEmpty()) {
            target = block.optString(VerifyCodeRequest.KEY_ACCOUNT, "").trim();
        }
        int operation = block.optInt(VerifyCodeRequest.KEY_STATUS, 0);
        int loginType = block.optInt(VerifyCodeRequest.KEY_LOGIN_TYPE, 0);
        boolean email = loginType == LOGIN_EMAIL || target.contains("@");
        if (email ? !EMAIL.matcher(target).matches() : !PHONE.matcher(target).matches()) {
            return fail(email ? "邮箱格式不正确" : "手机号格式不正确");
        }
        SentCode last = codes.get(target);
        if (last != null && System.currentTimeMillis() - last.sentAt < codeResendMillis) {
            return fail("验证码发送过于频繁，请稍后再试");
        }
        Account owner = email ? byEmail(target) : byPhone(target);
        String what = email ? "邮箱" : "手机号";
        if (operation == OP_BIND && owner != null) {
            return fail("该" + what + "已绑定其他账号");
        }
        if (operation == OP_FIND_PASSWORD && owner == null) {
            return fail("该" + what + "未绑定账号");
        }
        if (operation == OP_UNBIND && (owner == null || owner != call.user)) {
            return fail("该" + what + "未绑定当前账号");
        }
        sendCode(target, operation);
        return ok("验证码已发送");
    }

    private JSONObject userRegister(Call call) throws JSONException {
        JSONObject block = call.block(UserRegisterRequest.ROOT_KEY);
        String name = block.optString(UserRegisterRequest.KEY_ACCOUNT, "").trim();
        String password = block.optString(UserRegisterRequest.KEY_PASSWORD, "");
        String code = block.optString(UserRegisterRequest.KEY_CODE, "");
        boolean phone = PHONE.matcher(name).matches();
        boolean email = EMAIL.matcher(name).matches();
        if (!phone && !email && !USER_NAME.matcher(name).matches()) {
            return fail("账号须为4-20位字母、数字或下划线");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return fail(bad);
        }
        if (accountsByName.containsKey(name) || (phone && byPhone(name) != null) || (email && byEmail(name) != null)) {
            return fail("账号已存在");
        }
        if ((phone || email) && !useCode(name, code)) {
            return fail("验证码错误或已过期");
        }
        Account account = newAccount(name, password, phone ? LOGIN_MOBILE : email ? LOGIN_EMAIL : LOGIN_SDK);
        if (phone) {
            account.phone = name;
        } else if (email) {
            account.email = name;
        }
        signIn(account);
        long timestamp = System.currentTimeMillis();
        JSONObject answer = ok("注册成功");
        JSONObject resp = new JSONObject();
        // UserRegResp keys: a user id, b timestamp, c sign, d nickname, f state, i captcha needed.
        resp.put("a", account.userId);
        resp.put("b", timestamp);
        resp.put("c", sign(account, timestamp, call));
        resp.put("d", account.userName);
        resp.put("f", 1);
        resp.put("i", "0");
        answer.put("UserRegResp", resp);
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(account));
        return answer;
    }

    private JSONObject userLogin(Call call) throws JSONException {
        JSONObject block = call.block(LoginInfo.ROOT_KEY);
        String name = block.optString(LoginInfo.KEY_ACCOUNT, "").trim();
        String password = block.optString(LoginInfo.KEY_PASSWORD, "");
        int loginType = block.optInt(LoginInfo.KEY_LOGIN_TYPE, LOGIN_NULL);
        String code = block.optString(LoginInfo.KEY_VERIFY_CODE, "");
        String token = block.optString(LoginInfo.KEY_TOKEN, "");

        // A saved account logs in again with the login token its last login got, whatever its type.
        Account tokenOwner = token.isEmpty() ? null : byToken(token);
        // A token left from another saved account does not log in the account typed in.
        if (tokenOwner != null && loginType <= LOGIN_EMAIL && !name.isEmpty() && !name.equalsIgnoreCase(tokenOwner.userName)
                && !name.equals(tokenOwner.phone) && !name.equalsIgnoreCase(tokenOwner.email)) {
            tokenOwner = null;
        }
        if (tokenOwner != null) {
            signIn(tokenOwner);
            return thirdAnswer(loginAnswer(tokenOwner, call, "登录成功", false), tokenOwner, loginType);
        }

        if (loginType == LOGIN_NULL || loginType == LOGIN_SDK) {
            Account account = accountsByName.get(name);
            if (account == null) {
                account = PHONE.matcher(name).matches() ? byPhone(name) : EMAIL.matcher(name).matches() ? byEmail(name) : null;
            }
            if (account == null || account.destroyed) {
                return fail(account == null ? "账号不存在" : "该账号已注销");
            }
            if (account.wrongPasswords >= wrongPasswordsBeforeCaptcha && !captchaPassed(call)) {
                JSONObject answer = fail("请先完成安全验证");
                answer.put(Captcha.ROOT_KEY, newCaptcha(call));
                return answer;
            }
            if (!password.equals(account.password)) {
                account.wrongPasswords++;
                JSONObject answer = fail("账号或密码错误");
                if (account.wrongPasswords >= wrongPasswordsBeforeCaptcha) {
                    answer.put(Captcha.ROOT_KEY, newCaptcha(call));
                }
                return answer;
            }
            signIn(account);
            return loginAnswer(account, call, "登录成功", false);
        }

        if (loginType == LOGIN_MOBILE || loginType == LOGIN_EMAIL) {
            boolean email = loginType == LOGIN_EMAIL;
            if (email ? !EMAIL.matcher(name).matches() : !PHONE.matcher(name).matches()) {
                return fail(email ? "邮箱格式不正确" : "手机号格式不正确");
            }
            Account account = email ? byEmail(name) : byPhone(name);
            boolean registered = false;
            if (!code.isEmpty() || password.isEmpty()) {
                if (!useCode(name, code)) {
                    return fail("验证码错误或已过期");
                }
                if (account == null) {
                    // A code login of a new number opens an account for it.
                    account = newAccount(nameTaken(name) ? freeGuestName() : name, newToken().substring(0, 10), loginType);
                    if (email) {
                        account.email = name;
                    } else {
                        account.phone = name;
                    }
                    registered = true;
                }
            } else {
                if (account == null) {
                    return fail("账号不存在");
                }
                if (!password.equals(account.password)) {
                    return fail("账号或密码错误");
                }
            }
            signIn(account);
            return loginAnswer(account, call, "登录成功", registered);
        }

        // Third-party and one-key logins: the stand-in SDKs hand over a token or auth code made
        // from their input; the third party's user id comes in ThirdAccount, else the token is it.
        JSONObject third = call.body.optJSONObject(AccountInfo.ROOT_KEY);
        String thirdId = third == null ? "" : third.optString(AccountInfo.KEY_THIRD_USER_ID, "");
        if (thirdId.isEmpty()) {
            thirdId = token.isEmpty() ? name : token;
        }
        if (thirdId.isEmpty()) {
            return fail("第三方授权失败，请重试");
        }
        boolean registered = false;
        Account account;
        String oneKeyPhone = oneKeyPhone(loginType, name, third);
        if (oneKeyPhone != null) {
            // The carrier vouches for the number: this is a login to the account bound to it.
            account = byPhone(oneKeyPhone);
            if (account == null) {
                account = newAccount(nameTaken(oneKeyPhone) ? freeGuestName() : oneKeyPhone, newToken().substring(0, 10), LOGIN_MOBILE);
                account.phone = oneKeyPhone;
                registered = true;
            }
            // Recorded as the other third-party logins are, so the answer carries its ThirdAccount
            account.thirdIds.put(loginType, oneKeyPhone);
            account.thirdNames.put(loginType, third.optString(AccountInfo.KEY_NAME, ""));
        } else {
            account = byThird(loginType, thirdId);
            if (account == null) {
                account = newAccount(freeGuestName(), newToken().substring(0, 10), loginType);
                account.thirdIds.put(loginType, thirdId);
                account.thirdNames.put(loginType, third == null ? "" : third.optString(AccountInfo.KEY_NAME, ""));
                registered = true;
            }
        }
        signIn(account);
        JSONObject answer = thirdAnswer(loginAnswer(account, call, "登录成功", registered), account, loginType);
        if (oneKeyPhone != null) {
            // in the type of the account it went to (2 mobile), which the SDK saves it as: its login dialog
            // offers only SDK, mobile and e-mail accounts again
            answer.getJSONObject(AccountInfo.ROOT_KEY).put(AccountInfo.KEY_LOGIN_TYPE, account.loginType);
        }
        return answer;
    }

    /** The phone number a mobile one-key login or bind carries (its token proves it), or null. */
    private static String oneKeyPhone(int loginType, String target, JSONObject third) {
        if (loginType != LOGIN_MOBILE_ONE_KEY || third == null || third.optString(AccountInfo.KEY_TOKEN, "").isEmpty()) {
            return null;
        }
        String phone = PHONE.matcher(target).matches() ? target : third.optString(AccountInfo.KEY_MOBILE, "");
        if (!PHONE.matcher(phone).matches()) {
            // As the carrier would answer for its token: the FlyVerify stand-in's token names the number.
            java.util.regex.Matcher carrier = CARRIER_TOKEN.matcher(third.optString(AccountInfo.KEY_TOKEN, ""));
            phone = carrier.find() ? carrier.group(1) : "";
        }
        return PHONE.matcher(phone).matches() ? phone : null;
    }

    private static final Pattern CARRIER_TOKEN = Pattern.compile("fv_[0-9a-f]+\\.(\\d{5,15})");

    /** For a third-party login type, adds the ThirdAccount the login went by (accountId = SDK account). */
    private static JSONObject thirdAnswer(JSONObject answer, Account account, int loginType) throws JSONException {
        String thirdId = account.thirdIds.get(loginType);
        if (thirdId == null) {
            return answer;
        }
        String thirdName = account.thirdNames.get(loginType);
        JSONObject third = new JSONObject();
        third.put(AccountInfo.KEY_LOGIN_TYPE, loginType);
        third.put(AccountInfo.KEY_THIRD_USER_ID, thirdId);
        third.put(AccountInfo.KEY_NAME, thirdName == null ? "" : thirdName);
        third.put(AccountInfo.KEY_TOKEN, account.token);
        third.put(AccountInfo.KEY_MOBILE, account.phone);
        third.put(AccountInfo.KEY_EMAIL, account.email);
        third.put(AccountInfo.KEY_ACCOUNT_ID, account.userName);
        answer.put(AccountInfo.ROOT_KEY, third);
        return answer;
    }

    private JSONObject oneKeyGame(Call call) throws JSONException {
        if (call.body.has(Captcha.ROOT_KEY) && !captchaPassed(call)) {
            JSONObject answer = fail("安全验证未通过");
            answer.put(Captcha.ROOT_KEY, newCaptcha(call));
            return answer;
        }
        String password = digits(8);
        Account account = newAccount(freeGuestName(), password, LOGIN_SDK);
        account.guest = true;
        signIn(account);
        long timestamp = System.currentTimeMillis();
        JSONObject answer = ok("游客账号已创建");
        JSONObject resp = new JSONObject();
        // OneKeyGameResp keys: a password ("code"), b account ("message"), c user id, d timestamp,
        // e sign, f flag, g desc, h login token, j tips, k captcha needed.
        resp.put("a", password);
        resp.put("b", account.userName);
        resp.put("c", account.userId);
        resp.put("d", timestamp);
        resp.put("e", sign(account, timestamp, call));
        resp.put("f", 1);
        resp.put("g", "游客账号");
        resp.put("h", account.token);
        JSONArray tips = new JSONArray();
        tips.put(tip("请保存账号", "账号：" + account.userName + "\n密码：" + password + "\n请截图保存，并尽快绑定手机。",
                "我已保存", "", 0, ""));
        resp.put("j", tips);
        resp.put("k", "0");
        answer.put("OneKeyGameResp", resp);
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(account));
        return answer;
    }

    private JSONObject generatedAccount(Call call) throws JSONException {
        String name = freeGuestName();
        reservedNames.put(name, deviceId(call));
        JSONObject answer = ok("");
        JSONObject resp = new JSONObject();
        resp.put("a", name);
        answer.put("GenerateAccountResp", resp);
        return answer;
    }

    /** 18-digit id card: birth date plausible and the ISO 7064 MOD 11-2 check character right. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != checks[sum % 11]) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        int age = age(id);
        return month >= 1 && month <= 12 && day >= 1 && day <= 31 && age >= 0 && age < 150;
    }

    private JSONObject realNameAuth(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject block = call.block(AccountRequest.ROOT_KEY);
        String name = block.optString(AccountRequest.KEY_NAME, "").trim();
        String idCard = block.optString(AccountRequest.KEY_ID_CARD, "").trim().toUpperCase(Locale.US);
        if (!name.matches("^[\\u4e00-\\u9fa5·]{2,15}$")) {
            return fail("请输入正确的真实姓名");
        }
        if (!validIdCard(idCard)) {
            return fail("身份证号码不正确");
        }
        call.user.realName = name;
        call.user.idCard = idCard;
        call.user.realNameStatus = "1";
        JSONObject answer = ok("实名认证成功");
        JSONArray tips = new JSONArray();
        if (age(idCard) < 18) {
            tips.put(tip("健康游戏提示", "您是未成年人，每日游戏时间不超过" + (minorDailyPlaySeconds / 60) + "分钟。",
                    "我知道了", "", 0, ""));
        }
        answer.put("tipDialogs", tips);
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(call.user));
        return answer;
    }

    private JSONObject modifyPassword(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject block = call.block(UpdatePasswordRequest.ROOT_KEY);
        String name = block.optString(UpdatePasswordRequest.KEY_ACCOUNT, "").trim();
        String oldPassword = block.optString(UpdatePasswordRequest.KEY_OLD_PASSWORD, "");
        String newPassword = block.optString(UpdatePasswordRequest.KEY_NEW_PASSWORD, "");
        Account account = call.user;
        if (!name.isEmpty() && !name.equals(account.userName) && !name.equals(account.phone) && !name.equals(account.email)) {
            return fail("只能修改当前登录账号的密码");
        }
        if (!oldPassword.equals(account.password)) {
            return fail("原密码错误");
        }
        String bad = checkPassword(newPassword);
        if (bad != null) {
            return fail(bad);
        }
        if (newPassword.equals(oldPassword)) {
            return fail("新密码不能与原密码相同");
        }
        account.password = newPassword;
        account.token = newToken();
        JSONObject answer = ok("密码修改成功");
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(account));
        return answer;
    }

    private JSONObject findPassword(Call call) throws JSONException {
        JSONObject block = call.block(FindPasswordRequest.ROOT_KEY);
        String target = block.optString(FindPasswordRequest.KEY_ACCOUNT, "").trim();
        String code = block.optString(FindPasswordRequest.KEY_CODE, "");
        String password = block.optString(FindPasswordRequest.KEY_PASSWORD, "");
        int loginType = block.optInt(FindPasswordRequest.KEY_LOGIN_TYPE, LOGIN_MOBILE);
        boolean email = loginType == LOGIN_EMAIL || target.contains("@");
        Account account = email ? byEmail(target) : byPhone(target);
        if (account == null) {
            return fail((email ? "该邮箱" : "该手机号") + "未绑定账号");
        }
        String bad = checkPassword(password);
        if (bad != null) {
            return fail(bad);
        }
        if (!useCode(target, code)) {
            return fail("验证码错误或已过期");
        }
        account.password = password;
        account.token = newToken();
        account.wrongPasswords = 0;
        JSONObject answer = ok("密码已重置");
        JSONObject resp = new JSONObject();
        resp.put("a", account.userName);
        resp.put("b", password);
        resp.put("c", account.token);
        resp.put("d", account.loginType);
        resp.put("e", 1);
        answer.put("FindPasswordResp", resp);
        return answer;
    }

    private JSONObject bindUnbind(Call call) throws JSONException {
        Account user = call.user;
        if (user == null) {
            return notLoggedIn();
        }
        JSONObject block = call.block(BindRequest.ROOT_KEY);
        String target = block.optString(BindRequest.KEY_TARGET, "").trim();
        String code = block.optString(BindRequest.KEY_CODE, "");
        int operation = block.optInt(BindRequest.KEY_OPERATION, BIND);
        int type = block.optInt(BindRequest.KEY_TYPE, LOGIN_MOBILE);
        JSONObject answer;
        String oneKeyPhone = oneKeyPhone(type, target, call.body.optJSONObject(AccountInfo.ROOT_KEY));
        if (operation == BIND && oneKeyPhone != null) {
            Account owner = byPhone(oneKeyPhone);
            if (owner != null && owner != user) {
                return fail("该手机号已绑定其他账号");
            }
            user.phone = oneKeyPhone;
            answer = ok("手机号绑定成功");
        } else if (oneKeyPhone != null) {
            if (!oneKeyPhone.equals(user.phone)) {
                return fail("该手机号未绑定当前账号");
            }
            user.phone = "";
            answer = ok("手机号已解绑");
        } else if (type == LOGIN_MOBILE || type == LOGIN_EMAIL) {
            boolean email = type == LOGIN_EMAIL;
            String what = email ? "邮箱" : "手机号";
            if (email ? !EMAIL.matcher(target).matches() : !PHONE.matcher(target).matches()) {
                return fail(what + "格式不正确");
            }
            if (operation == BIND) {
                Account owner = email ? byEmail(target) : byPhone(target);
                if (owner != null && owner != user) {
                    return fail("该" + what + "已绑定其他账号");
                }
                if (!useCode(target, code)) {
                    return fail("验证码错误或已过期");
                }
                if (email) {
                    user.email = target;
                } else {
                    user.phone = target;
                }
                answer = ok(what + "绑定成功");
            } else {
                if (!target.equalsIgnoreCase(email ? user.email : user.phone)) {
                    return fail("该" + what + "未绑定当前账号");
                }
                if (!useCode(target, code)) {
                    return fail("验证码错误或已过期");
                }
                if (email) {
                    user.email = "";
                } else {
                    user.phone = "";
                }
                answer = ok(what + "已解绑");
            }
        } else {
            JSONObject third = call.body.optJSONObject(AccountInfo.ROOT_KEY);
            String thirdId = third == null ? "" : third.optString(AccountInfo.KEY_THIRD_USER_ID, "");
            if (thirdId.isEmpty()) {
                thirdId = code.isEmpty() ? target : code;
            }
            if (operation == BIND) {
                if (thirdId.isEmpty()) {
                    return fail("第三方授权失败，请重试");
                }
                Account owner = byThird(type, thirdId);
                if (owner != null && owner != user) {
                    return fail("该第三方账号已绑定其他账号");
                }
                user.thirdIds.put(type, thirdId);
                user.thirdNames.put(type, third == null ? target : third.optString(AccountInfo.KEY_NAME, target));
                answer = ok("绑定成功");
            } else {
                if (!user.thirdIds.containsKey(type)) {
                    return fail("当前账号未绑定该第三方账号");
                }
                if (user.guest && user.phone.isEmpty() && user.email.isEmpty() && user.thirdIds.size() == 1
                        && user.loginType == type) {
                    return fail("解绑后将无法登录该账号，请先绑定手机");
                }
                user.thirdIds.remove(type);
                user.thirdNames.remove(type);
                answer = ok("解绑成功");
            }
        }
        answer.put("tipDialogs", new JSONArray());
        answer.put(DeviceInfo2.ROOT_KEY, userInfo(user));
        return answer;
    }

    private JSONObject destroyAccount(Call call) throws JSONException {
        Account user = call.user;
        if (user == null) {
            return notLoggedIn();
        }
        user.destroyed = true;
        accountsBySession.remove(user.session);
        accountsByName.remove(user.userName);
        user.session = "";
        user.token = "";
        user.phone = "";
        user.email = "";
        user.thirdIds.clear();
        return ok("账号已注销");
    }

    // ---------------------------------------------------------------- pay

    private static JSONObject payment(int id, String name, String help, double money) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("a", id);
        json.put("b", name);
        json.put("c", help);
        json.put("d", 0);
        json.put("j", "");
        json.put("k", money);
        json.put("l", money);
        return json;
    }

    private List<Coupon> usableCoupons(Account user, double money) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : coupons.values()) {
            if (coupon.userId.equals(user.userId) && !coupon.used && money >= coupon.limit) {
                list.add(coupon);
            }
        }
        return list;
    }

    private static JSONObject couponJson(Coupon coupon) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(PayConfig.KEY_COUPON_ID, coupon.couponId);
        json.put(PayConfig.KEY_NAME, coupon.name);
        json.put(PayConfig.KEY_TITLE, coupon.name);
        json.put(PayConfig.KEY_MONEY, String.valueOf(coupon.money));
        json.put(PayConfig.KEY_AMOUNT, String.valueOf(coupon.money));
        json.put(PayConfig.KEY_DESCRIPTION, "满" + coupon.limit + "可用");
        json.put(PayConfig.KEY_LIMIT, String.valueOf(coupon.limit));
        json.put(PayConfig.KEY_STATUS, coupon.used ? "1" : "0");
        return json;
    }

    private JSONObject payList(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject pay = call.block("Pay");
        double money = pay.optDouble("e", 0);
        if (!(money > 0)) {
            return fail("订单金额不正确");
        }
        if (payNeedsRealName && !"1".equals(call.user.realNameStatus)) {
            // Refused with the real-name reminder (dialogCode 2: verify now) and its text.
            JSONObject answer = fail("请先完成实名认证");
            answer.put(ApiResponse.KEY_DIALOG_CODE, 2);
            answer.put(ApiResponse.KEY_DIALOG_MESSAGE, "根据国家规定，充值前需完成实名认证。");
            return answer;
        }
        JSONArray methods = new JSONArray();
        for (int id : payTypes) {
            String name = id == 10 ? "网页支付" : id == 11 ? "更多支付方式" : id == 13 ? "支付宝" : id == 20 ? "余额支付"
                    : id == 21 ? "测试支付" : id == 23 ? "微信支付" : "支付方式" + id;
            JSONObject method = payment(id, name, "使用" + name, money);
            if (id == 11) {
                method.put("f", call.baseUrl + "/pay/list");
            }
            if (id == 20) {
                // remark "1": the balance can't be used together with a coupon
                method.put("j", "1");
            }
            methods.put(method);
        }
        JSONArray couponArray = new JSONArray();
        for (Coupon coupon : usableCoupons(call.user, Double.MAX_VALUE)) {
            // On the pay page status "0" marks a coupon this order can't use (below its limit).
            boolean usable = money >= coupon.limit;
            couponArray.put(couponJson(coupon).put(PayConfig.KEY_STATUS, usable ? "1" : "0")
                    .put(PayConfig.KEY_USABLE_COUNT, usable ? 1 : 0));
        }
        JSONObject answer = ok("");
        JSONObject resp = new JSONObject();
        resp.put("a", "支付遇到问题请联系客服");
        resp.put("b", methods.toString());
        resp.put("e", payDirectId);
        resp.put("f", couponArray);
        answer.put("ChargeStyleResp", resp);
        if (payAction > 0) {
            answer.put(ApiResponse.KEY_DIALOG_CODE, payAction);
            answer.put(ApiResponse.KEY_DIALOG_MESSAGE, payActionText);
        }
        return answer;
    }

    private JSONObject charge(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject pay = call.block("Pay");
        JSONObject role = call.block(OrderParams.ROOT_KEY);
        double money = pay.optDouble("e", 0);
        if (!(money > 0) && pay.optInt("f", 0) != 19) {
            return fail("订单金额不正确");
        }
        Order order = new Order();
        order.orderId = "MQ" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                + String.format(Locale.US, "%04d", nextOrder++);
        order.userId = call.user.userId;
        order.paymentId = pay.optInt("f", 0);
        order.money = money;
        order.fee = pay.optDouble("h", money);
        order.goodsId = pay.optString("a", "");
        order.goodsName = pay.optString("b", "");
        order.cpOrderId = pay.optString("c", "");
        order.count = pay.optInt("d", 1);
        order.extra = pay.optString("g", "");
        order.serverId = role.optString(OrderParams.KEY_SERVER_ID, "");
        order.roleId = role.optString(OrderParams.KEY_ROLE_ID, "");
        order.createdAt = System.currentTimeMillis();
        JSONObject payConfig = call.body.optJSONObject("PayConfig");
        if (payConfig != null) {
            String couponId = payConfig.optString(PayConfig.KEY_COUPON_ID, "");
            Coupon coupon = coupons.get(couponId);
            if (!couponId.isEmpty()) {
                if (coupon == null || coupon.used || !coupon.userId.equals(order.userId) || order.fee < coupon.limit) {
                    return fail("优惠券不可用");
                }
                order.couponId = couponId;
            }
        }
        if (order.paymentId == 20) {
            return fail("余额不足");
        }
        if (order.paymentId == 19 && (order.couponId == null || coupons.get(order.couponId).money < order.fee)) {
            return fail("优惠券不足以抵扣全额");
        }
        // Even an order a coupon covers whole stays unpaid: billing here answers unpaid.
        orders.put(order.orderId, order);
        log("order " + order.orderId + " created, unpaid, " + order.money);
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject answer = ok("下单成功");
        JSONObject resp = new JSONObject();
        // ChargeResp keys: a order id, b pay page, c QR page, d sign, e timestamp, f app id,
        // g notify url, h return url, j merchant id, k nonce, l status (0 keeps the payment id).
        // For WeChat app pay (23, and 21 which the pay page hands to the WeChat pay dialog) b, c
        // and j carry the prepay id, package value and partner id.
        String page = call.baseUrl + "/pay/page?order=" + order.orderId;
        resp.put("a", order.orderId);
        if (order.paymentId == WECHAT_APP_PAY || order.paymentId == 21) {
            resp.put("b", "wx" + newToken());
            resp.put("c", "Sign=WXPay");
            resp.put("j", "mch" + appId(call));
        } else {
            resp.put("b", page);
            resp.put("c", page + "&qr=1");
            // The web pay routes (WebPayHandler, WapPayChannel) open the page given here.
            resp.put("j", page);
        }
        resp.put("d", md5(order.orderId + timestamp + appKey(call)));
        resp.put("e", String.valueOf(timestamp));
        resp.put("f", appId(call));
        resp.put("g", call.baseUrl + "/pay/notify");
        resp.put("h", page);
        resp.put("k", newToken().substring(0, 16));
        resp.put("l", 0);
        answer.put("ChargeResp", resp);
        return answer;
    }

    private static JSONObject orderResult(Order order) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("a", order.orderId);
        json.put("b", order.paymentId);
        json.put("c", order.money);
        json.put("d", order.status);
        json.put("e", order.status == ORDER_PAID ? "已支付" : order.status == ORDER_FAILED ? "支付失败" : "未支付");
        json.put("f", 0);
        json.put("g", order.extra);
        return json;
    }

    private JSONObject chargeResult(Call call) throws JSONException {
        JSONObject report = call.block("ChargeResult");
        String orderId = report.optString("b", "");
        Order order = orders.get(orderId);
        if (order == null) {
            return fail("订单不存在");
        }
        order.reports++;
        order.reportedStatus = report.optString("c", "");
        order.reportedDesc = report.optString("e", "");
        if ("0".equals(order.reportedStatus) && order.status != ORDER_PAID) {
            // The client's word is not a payment: the order stays unpaid until the provider says so.
            JSONObject answer = fail("订单未支付");
            answer.put("OrderResult", orderResult(order));
            return answer;
        }
        if (!"0".equals(order.reportedStatus) && order.status == ORDER_UNPAID) {
            order.status = ORDER_FAILED;
        }
        JSONObject answer = ok(order.status == ORDER_PAID ? "已支付" : "已记录支付结果");
        answer.put("OrderResult", orderResult(order));
        return answer;
    }

    private JSONObject queryChargeResult(Call call) throws JSONException {
        JSONObject lists = call.block("OrderLists");
        Object items = lists.opt("a");
        JSONArray asked = items instanceof JSONArray ? (JSONArray) items
                : items instanceof String ? new JSONArray((String) items) : new JSONArray();
        JSONArray results = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject item = asked.optJSONObject(i);
            String orderId = item == null ? "" : item.optString("a", "");
            Order order = orders.get(orderId);
            if (order == null || (call.user != null && !order.userId.equals(call.user.userId))) {
                // Unknown here: resultCode 1 tells the client to drop it.
                JSONObject unknown = new JSONObject();
                unknown.put("a", orderId);
                unknown.put("d", ORDER_UNPAID);
                unknown.put("e", "订单不存在");
                unknown.put("f", 1);
                results.put(unknown);
            } else {
                results.put(orderResult(order));
            }
        }
        JSONObject answer = ok("");
        JSONObject resp = new JSONObject();
        resp.put("a", results);
        answer.put("OrderLists", resp);
        answer.put("b", heartbeatIntervalMillis);
        answer.put("c", 2L * 24 * 3600 * 1000);
        return answer;
    }

    // ---------------------------------------------------------------- activity

    private JSONObject thirdInfo(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<Integer, String> entry : call.user.thirdIds.entrySet()) {
            JSONObject json = new JSONObject();
            json.put(AccountInfo.KEY_LOGIN_TYPE, entry.getKey());
            json.put(AccountInfo.KEY_THIRD_USER_ID, entry.getValue());
            String name = call.user.thirdNames.get(entry.getKey());
            json.put(AccountInfo.KEY_NAME, name == null ? "" : name);
            json.put(AccountInfo.KEY_ACCOUNT_ID, call.user.userName);
            list.put(json);
        }
        JSONObject answer = ok("");
        answer.put("accountList", list);
        return answer;
    }

    private JSONObject thirdAuth(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject block = call.block("ThirdAuth");
        String clientId = block.optString("a", "");
        if (clientId.isEmpty()) {
            return fail("缺少授权方");
        }
        String authCode = newToken();
        JSONObject answer = ok("授权成功");
        answer.put("authCode", authCode);
        return answer;
    }

    private JSONObject notices(Call call) throws JSONException {
        JSONObject query = call.block("NoticeQuery");
        int page = Math.max(query.optInt("b", 1), 1);
        int pageSize = 20;
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * pageSize; i < notices.size() && i < page * pageSize; i++) {
            String[] notice = notices.get(notices.size() - 1 - i);
            JSONObject json = new JSONObject();
            json.put("a", notice[0]);
            json.put("b", notice[1]);
            json.put("c", notice[2]);
            list.put(json);
        }
        JSONObject answer = ok("");
        answer.put("notices", list);
        return answer;
    }

    private JSONObject customerService(Call call) throws JSONException {
        JSONArray items = new JSONArray();
        for (String[] entry : customerService) {
            JSONObject json = new JSONObject();
            json.put("a", entry[0]);
            json.put("b", entry[1]);
            json.put("c", entry[2]);
            json.put("d", entry[3]);
            // an optional fifth value "1" marks the entry the floating window opens directly
            json.put("e", entry.length > 4 ? entry[4] : "0");
            items.put(json);
        }
        JSONObject answer = ok("");
        answer.put("items", items);
        return answer;
    }

    private JSONObject activityCoupon(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        // The wallet's tab: "0" not used, "1" used, "2" overdue (coupons here never expire).
        String tab = call.block(new PayConfig().getKey()).optString(PayConfig.KEY_TYPE, "");
        JSONArray list = new JSONArray();
        for (Coupon coupon : coupons.values()) {
            if (coupon.userId.equals(call.user.userId)
                    && (tab.isEmpty() || tab.equals(coupon.used ? "1" : "0"))) {
                list.put(couponJson(coupon));
            }
        }
        JSONObject answer = ok("");
        answer.put("money", "0.00");
        answer.put("helpMessage", "优惠券可在支付时抵扣，每笔订单限用一张。");
        answer.put("couponList", list);
        return answer;
    }

    private JSONObject exchangeCode(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        String code = call.block("ExchangeCode").optString("a", "").trim();
        String reward = exchangeCodes.get(code);
        // A refusal carries its reason in the dialog too: the wallet shows only that dialog.
        if (code.isEmpty() || reward == null) {
            return fail("兑换码无效").put("DialogInfo", new JSONObject().put("a", "兑换码无效").put("b", ""));
        }
        String key = call.user.userId + "|" + code;
        if (usedExchangeCodes.containsKey(key)) {
            return fail("该兑换码已使用").put("DialogInfo", new JSONObject().put("a", "该兑换码已使用").put("b", ""));
        }
        usedExchangeCodes.put(key, reward);
        JSONObject answer = ok("兑换成功");
        JSONObject dialog = new JSONObject();
        dialog.put("a", "兑换成功，获得：" + reward + "。奖励将发放到游戏内邮箱。");
        dialog.put("b", "");
        answer.put("DialogInfo", dialog);
        return answer;
    }

    /** Paid yuan times POINTS_PER_YUAN, less what the user spent in the centre. */
    private long points(Account user) {
        double paid = 0;
        for (Order order : orders.values()) {
            if (order.userId.equals(user.userId) && order.status == ORDER_PAID) {
                paid += order.money;
            }
        }
        Long spent = spentPoints.get(user.userId);
        return (long) (paid * POINTS_PER_YUAN) - (spent == null ? 0 : spent);
    }

    private JSONObject giftJson(GiftBag bag, Account user) throws JSONException {
        String code = claimedGifts.get(user.userId + "|" + bag.id);
        JSONObject json = new JSONObject();
        json.put("a", bag.id);
        json.put("b", bag.name);
        json.put("c", "");
        json.put("d", bag.shortDesc);
        json.put("e", bag.description);
        json.put("f", bag.requireType);
        json.put("g", code != null ? "2" : requirementMissing(bag, user) == null ? "1" : "0");
        json.put("h", code == null ? "" : code);
        return json;
    }

    /** Why the user cannot take the bag yet, or null. */
    private static String requirementMissing(GiftBag bag, Account user) {
        if (REQUIRE_REAL_NAME.equals(bag.requireType) && !"1".equals(user.realNameStatus)) {
            return "完成实名认证后才能领取";
        }
        if (REQUIRE_PHONE.equals(bag.requireType) && user.phone.isEmpty()) {
            return "绑定手机后才能领取";
        }
        return null;
    }

    private JSONObject giftList(Call call, boolean centre) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONArray list = new JSONArray();
        for (GiftBag bag : giftBags.values()) {
            if ((bag.cost > 0) == centre) {
                list.put(giftJson(bag, call.user));
            }
        }
        JSONObject answer = ok("");
        answer.put("giftList", list);
        return answer;
    }

    private JSONObject giftBagList(Call call) throws JSONException {
        return giftList(call, false);
    }

    private JSONObject giftBagCenter(Call call) throws JSONException {
        return giftList(call, true);
    }

    private JSONObject giftBagBalance(Call call) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        JSONObject answer = ok("");
        answer.put("balance", String.valueOf(points(call.user)));
        return answer;
    }

    /** Gives the user the bag's code, once; points are taken for a centre item. */
    private JSONObject claim(Call call, String giftId, boolean centre) throws JSONException {
        if (call.user == null) {
            return notLoggedIn();
        }
        GiftBag bag = giftBags.get(giftId);
        if (bag == null || (bag.cost > 0) != centre) {
            return fail("礼包不存在");
        }
        String key = call.user.userId + "|" + bag.id;
        if (claimedGifts.containsKey(key)) {
            return fail("该礼包已领取");
        }
        String missing = requirementMissing(bag, call.user);
        if (missing != null) {
            return fail(missing);
        }
        if (bag.cost > 0) {
            long points = points(call.user);
            if (points < bag.cost) {
                return fail("积分不足，当前积分" + points);
            }
            Long spent = spentPoints.get(call.user.userId);
            spentPoints.put(call.user.userId, (spent == null ? 0 : spent) + bag.cost);
        }
        claimedGifts.put(key, bag.id + "-" + newToken().substring(0, 8).toUpperCase(Locale.US));
        JSONObject answer = ok("领取成功");
        answer.put("giftBag", giftJson(bag, call.user));
        return answer;
    }

    private JSONObject giftBagReceive(Call call) throws JSONException {
        return claim(call, call.block("GiftBag").optString("a", ""), false);
    }

    private JSONObject giftBagItemReceive(Call call) throws JSONException {
        return claim(call, call.block("ItemReceive").optString("a", ""), false);
    }

    private JSONObject giftBagExchange(Call call) throws JSONException {
        return claim(call, call.block("GiftExchange").optString("a", ""), true);
    }

    // ---------------------------------------------------------------- pages

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + escape(title)
                + "</title></head><body style=\"font-family:sans-serif;padding:16px\"><h3>" + escape(title) + "</h3>"
                + body + "</body></html>";
    }

    private void servePage(HttpExchange exchange, String path, String baseUrl) throws IOException {
        if (path.startsWith("/download/")) {
            serveDownload(exchange, path.substring("/download/".length()));
            return;
        }
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            // WebViewActivity posts the charge answer's "h" (the page's address): the order is read from that body.
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            params = query(body.substring(body.indexOf('?') + 1));
            log("POST " + path + " " + body);
        }
        String html;
        synchronized (this) {
            if (path.equals("/privacy.html")) {
                html = page("隐私政策", "<p>本游戏仅在提供登录、支付与防沉迷服务所必需的范围内收集设备与账号信息。</p>");
            } else if (path.equals("/agreement.html")) {
                html = page("用户协议", "<p>使用本游戏即表示您同意遵守本协议及相关法律法规。</p>");
            } else if (path.equals("/captcha")) {
                String challenge = captchas.get(params.getOrDefault("id", ""));
                html = challenge == null ? page("安全验证", "<p>验证已失效，请返回重试。</p>")
                        : page("安全验证", "<p>请输入下方数字：</p><p style=\"font-size:28px;letter-spacing:8px\">"
                        + challenge + "</p><input id=\"v\" inputmode=\"numeric\"> <button onclick=\"done()\">确定</button>"
                        + "<script>function done(){var v=document.getElementById('v').value;"
                        + "jsBridge.callback(JSON.stringify({a:v.length>0,b:v}));}</script>");
            } else if (path.equals("/pay/list")) {
                // The pay list page: choosing a way reports its payment id (d) to the SDK.
                StringBuilder body = new StringBuilder("<p>请选择支付方式：</p>");
                for (int id : payTypes) {
                    if (id != 11) {
                        body.append("<p><button onclick=\"jsBridge.callback(JSON.stringify({a:'0',b:'',c:'',d:'")
                                .append(id).append("'}))\">").append(id).append("</button></p>");
                    }
                }
                html = page("支付方式", body.toString());
            } else if (path.equals("/pay/page") || path.equals("/qr/qrReturnHtml")) {
                String orderId = params.getOrDefault("order", params.getOrDefault("info", ""));
                Order order = orders.get(orderId);
                if (order == null) {
                    html = page("支付", "<p>订单不存在</p>" + payScript("-1", "订单不存在", orderId));
                } else if (order.status == ORDER_PAID) {
                    html = page("支付", "<p>订单 " + escape(orderId) + " 已支付</p>" + payScript("0", "success", orderId));
                } else {
                    html = page("支付", "<p>订单 " + escape(orderId) + "，金额 " + order.money + " 元</p>"
                            + "<p>此环境不提供真实支付，订单未支付。</p>"
                            + "<button onclick=\"report()\">返回游戏</button>" + payScript("-1", "未支付", orderId));
                }
                log(exchange.getRequestMethod() + " " + path + " answered with the page of order " + orderId
                        + (order == null ? " (not found)" : order.status == ORDER_PAID ? " (paid)" : " (unpaid)"));
            } else {
                sendPlain(exchange, 404, "not found: " + path);
                exchange.close();
                return;
            }
        }
        sendHtml(exchange, html);
        exchange.close();
    }

    /**
     * Packages for download (app updates, the game box's games): any NAME.apk is a small file whose
     * 40 KB of bytes are made from its name; any other name is not found.
     */
    private void serveDownload(HttpExchange exchange, String name) throws IOException {
        if (!name.matches("[\\w.-]+\\.apk")) {
            log("no package " + name);
            sendPlain(exchange, 404, "no package " + name);
            exchange.close();
            return;
        }
        byte[] bytes = new byte[40 * 1024];
        int seed = name.hashCode();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed + i * 31);
        }
        log("serving " + name + " (" + bytes.length + " bytes)");
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
        exchange.close();
    }

    /** Script of the pay page: report() hands the order's state to the SDK's jsBridge. */
    private static String payScript(String code, String message, String orderId) {
        return "<script>function report(){if(window.jsBridge){jsBridge.callback(JSON.stringify({a:'" + code
                + "',b:'" + message + "',c:'',d:'" + escape(orderId) + "'}));}}"
                + (code.equals("-1") ? "" : "report();") + "</script>";
    }
}
