package com.cyvalio.sdk.pay;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.callback2.JsCallback;
import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pay jobs' shared steps: a logged-in player, the game's pay call, the pages the SDK opens. */
public abstract class PayTestBase extends AppTest {

    /** The game asks to pay this amount (SdkManager.pay, as MainActivity.ReqPay does); the pay activity opens. */
    protected PayActivity pay(double amount) {
        askToPay(amount);
        int heardBefore = heard.size();
        int ordersBefore = server.getOrders().size();
        PayActivity payActivity = launch(PayActivity.class);
        // the pay list's answer shows the list, a dialog, or goes on to an order or an outcome
        until(() -> Screen.shown("mqaw_typeLV") || Screen.shown("mqaw_dialog_tvDialogContent")
                || Screen.shown("mqaw_md_content") || heard.size() > heardBefore
                || server.getOrders().size() > ordersBefore);
        Screen.settle(500);
        return payActivity;
    }

    /** The player presses the pay button; the order request's answer is let in. */
    protected void clickPay() {
        int heardBefore = heard.size();
        int ordersBefore = server.getOrders().size();
        Screen.click("mqaw_pay_type_paybtn");
        until(() -> server.getOrders().size() > ordersBefore || Screen.shown("mqaw_dialog_tvDialogContent")
                || heard.size() > heardBefore);
        Screen.settle(500);
    }

    /**
     * The page's own script: the WebView here loads nothing, so the page is fetched as WebViewActivity.loadPage
     * asks (a POST of body when there is one) and what its n-th report call sends is taken from it.
     */
    protected static String pageReport(String url, String body, int n) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (body != null && !body.isEmpty()) {
            conn.setDoOutput(true);
            conn.getOutputStream().write(body.getBytes());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(out);
        }
        Matcher m = Pattern.compile("\\{a:'([^']*)',b:'([^']*)',c:'([^']*)',d:'([^']*)'\\}")
                .matcher(out.toString(StandardCharsets.UTF_8.name()));
        for (int i = 0; i <= n; i++) {
            if (!m.find()) {
                throw new AssertionError("page " + url + " reports nothing");
            }
        }
        return new JSONObject().put("a", m.group(1)).put("b", m.group(2)).put("c", m.group(3)).put("d", m.group(4)).toString();
    }

    /** The page calls window.jsBridge.callback(json), as its script does in a browser. */
    protected static void pageCalls(WebViewActivity page, String json) {
        ((JsCallback) shadowOf(page.webView).getJavascriptInterface(WebViewActivity.EXTRA_JS_BRIDGE)).callback(json);
        Screen.settle(1000);
    }

    /** Every shown view with this id name in the newest window that has one (rows of a list share their ids). */
    protected static List<View> views(String idName) {
        int id = ResUtil.getId(RuntimeEnvironment.getApplication(), idName);
        List<View> out = new ArrayList<>();
        List<View> roots = Screen.roots();
        for (int i = roots.size() - 1; i >= 0 && out.isEmpty(); i--) {
            collect(roots.get(i), id, out);
        }
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** A string of the app's resources, by name. */
    protected static String str(String name) {
        return RuntimeEnvironment.getApplication().getString(
                ResUtil.getStringId(RuntimeEnvironment.getApplication(), name));
    }

    /** The server's newest order. */
    protected StubServer.Order last() {
        List<StubServer.Order> orders = server.getOrders();
        return orders.get(orders.size() - 1);
    }

    protected String lastHeard() {
        return heard.isEmpty() ? null : heard.get(heard.size() - 1);
    }
}
