package com.cyvalio.sdk.host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.sub.weixin.activity.MQAWWXEntryActivity;
import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Base of the tests that run the program as it starts: the server stand-in on 127.0.0.1, then the
 * application and the game's MainActivity, as in the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected MainActivity activity;
    /** The game's activity as Android runs it, for its lifecycle. */
    protected ActivityController<MainActivity> game;
    /** The guest account guestLogin made, as its account dialog shows it. */
    protected String userName;
    protected String password;
    /** What the game's listeners heard, such as "success: MSG" or "failed: MSG", in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        server.start();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the game's activity; on first run the SDK asks for the privacy agreement. */
    protected MainActivity startGame(boolean agreePrivacy) {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        activity = game.get();
        Screen.settle(300);
        if (agreePrivacy) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(1000);
        }
        return activity;
    }

    /** The last message the game was sent through UnitySendMessage, or null. */
    protected static String lastUnityMessage() {
        return UnityPlayer.sentMessages.isEmpty() ? null
                : UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
    }

    /** The game asks to pay this amount for gem01 as Hero (r1) on s1: SdkManager.pay, as MainActivity.ReqPay does. */
    protected void askToPay(double amount) {
        OrderInfo order = new OrderInfo();
        order.setGoodsID("gem01");
        order.setGoodsName("Gems");
        order.setAmount(amount);
        order.setCount(1);
        order.setCpOrderID("cp001");
        order.setCallBackInfo("gem01");
        RoleInfo role = new RoleInfo();
        role.setServerID("s1");
        role.setServerName("s1");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameRoleLevel("10");
        role.setVipLevel("0");
        SdkManager.getInstance().pay(activity, order, role, new PayResultListener() {
            @Override
            public void onSuccess(String message) {
                heard.add("success: " + message);
            }

            @Override
            public void onFailed(String message) {
                heard.add("failed: " + message);
            }
        });
    }

    /** The game's LoginListener: "success: USERID" or "failed: MSG" go to heard. */
    protected void listenToLogin() {
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                heard.add("success: " + userInfo.userId);
            }

            @Override
            public void onFailed(String message) {
                heard.add("failed: " + message);
            }
        });
    }

    /** The game's reqLogin up to the login dialog, its agreement box ticked. */
    protected void openLogin() {
        startGame(true);
        activity.reqLogin();
        Screen.settle(500);
        if (Screen.shown("mqaw_md_button_positive")) {
            Screen.click("mqaw_md_button_positive");
            Screen.settle(1000);
        }
        if (!((CheckBox) Screen.find("mqaw_login_agreement_check")).isChecked()) {
            Screen.click("mqaw_login_agreement_check");
        }
    }

    /**
     * Starts the game and logs in through try-play with a new guest account (ONE_KEY_GAME), as a
     * player does, and closes the account tips that follow (userName, password); returns the game's uid.
     */
    protected String guestLogin() {
        openLogin();
        Screen.click("mqaw_try_play");
        until(() -> heard().startsWith("LoginSuccess;"));
        String login = heard();
        assertTrue(login, login.startsWith("LoginSuccess;"));
        until(() -> Screen.shown("mqaw_one_key_tips_confirm"));
        Screen.click("mqaw_one_key_tips_confirm");
        Screen.settle(300);
        userName = text("mqaw_one_key_account");
        password = text("mqaw_one_key_password");
        Screen.click("mqaw_one_key_confirm");
        Screen.settle(300);
        return login.replaceAll(".*\"uid\":\"([^\"]*)\".*", "$1");
    }

    /** What the game last heard through UnitySendMessage: "method;payload", or "". */
    protected static String heard() {
        String line = lastUnityMessage();
        return line == null ? "" : line.substring(line.indexOf('(') + 1, line.length() - 1);
    }

    /** The latest toast's text, or "". */
    protected static String toast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    /** The text of the shown view with this id name. */
    protected static String text(String idName) {
        return ((TextView) Screen.find(idName)).getText().toString();
    }

    /**
     * Lets the app and the server run until the condition holds (at most 15 s: requests go over
     * loopback), and a little longer for what follows it; returns whether it held.
     */
    protected static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Screen.settle(100);
        }
        boolean held = condition.getAsBoolean();
        Screen.settle(300);
        return held;
    }

    /** Android's part: creates the newest activity of this class the app asked to start (the others asked for are dropped). */
    protected static <T extends Activity> T launch(Class<T> type) {
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (found == null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                found = intent;
            }
        }
        assertNotNull("no " + type.getSimpleName() + " started", found);
        T started = Robolectric.buildActivity(type, found).setup().get();
        Screen.settle(800);
        return started;
    }

    /** What WeChat sends back to the app after a request: its answer, to the app's entry activity. */
    protected static void weChatAnswers(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = MQAWWXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=app5";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(MQAWWXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Screen.settle(1000);
    }
}
