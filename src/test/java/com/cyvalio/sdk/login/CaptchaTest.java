package com.cyvalio.sdk.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvalio.sdk.core.vcode.CaptchaJsBridge;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** After wrong passwords the server asks for a captcha; its page opens; a wrong answer opens another; solved, the login goes on. */
public class CaptchaTest extends LoginBase {

    @Test
    public void captchaThenLogin() throws Exception {
        StubServer.Account account = server.addAccount("player01", "secret01");
        openLogin();
        for (int i = 0; i < 3; i++) {
            loginWithPassword("player01", "wrong" + i + "xx");
            Screen.settle(600);
        }
        assertTrue(!heard().startsWith("LoginSuccess"));
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the page the third wrong password opened is left unanswered
        }
        // The right password now still needs the captcha: its page opens.
        loginWithPassword("player01", "secret01");
        Screen.settle(600);
        // A wrong answer: the login is asked again, and a new page opens.
        solveNewestPage(false);
        assertTrue(!heard().startsWith("LoginSuccess"));
        solveNewestPage(true);
        awaitLogin();
        assertTrue(heard().contains(account.userId));
    }

    /** Opens the newest page the SDK started and answers it as its script would, rightly or not. */
    private static void solveNewestPage(boolean right) throws Exception {
        // Robolectric hands started activities out newest first.
        until(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().endsWith("pay.WebViewActivity"));
        String url = null;
        for (String key : intent.getExtras().keySet()) {
            Object v = intent.getExtras().get(key);
            if (v instanceof String && ((String) v).contains("/captcha")) url = (String) v;
        }
        Activity page = Robolectric.buildActivity(com.cyvalio.sdk.pay.WebViewActivity.class, intent).setup().get();
        Screen.settle(500);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile(">(\\d{4})<").matcher(html);
        assertTrue(m.find());
        String answer = right ? m.group(1) : (m.group(1).equals("0000") ? "1111" : "0000");
        WebView web = findWebView(page.getWindow().getDecorView());
        CaptchaJsBridge bridge = (CaptchaJsBridge) Shadows.shadowOf(web).getJavascriptInterface("jsBridge");
        bridge.callback("{\"a\":true,\"b\":\"" + answer + "\"}");
        Screen.settle(2000);
        assertTrue(page.isFinishing());
    }

    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
