package com.cyvalio.sdk.host;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.test.MainActivity;
import com.cyvalio.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tests that run the program as it starts: the server stand-in on 127.0.0.1, then the
 * application and the game's MainActivity, as in the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;
    protected MainActivity activity;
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
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
}
