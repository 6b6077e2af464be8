package com.cyvalio.sdk.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.model.DeviceInfo2;
import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.sub.Csi;
import com.cyvalio.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Channel-platform mode (com.mqw.isplatform=true): the game's calls go to the channel SDK. */
public class ChannelPlatformModeTest extends AppTest {

    @Before
    public void platformMode() {
        Modes.apply("platform");
        Csi.getInstance().calls.clear();
        Csi.getInstance().userName = "channel_player";
        Csi.getInstance().cancelLogin = false;
    }

    private boolean gameHeard(String method) {
        String msg = lastUnityMessage();
        return msg != null && msg.startsWith("zSDKManager.OnSdkMessage(" + method + ";");
    }

    /** The game asks for login; the person confirms the permission notice, the channel signs in. */
    private void login() {
        activity.reqLogin();
        Screen.settle(300);
        Screen.click("mqaw_md_button_positive");
        until(() -> gameHeard("LoginSuccess") || !heard.isEmpty());
    }

    private void pay(String amount) {
        askToPay(Double.parseDouble(amount));
        until(() -> !heard.isEmpty());
    }

    @Test
    public void channelLoginIsLoggedInAtServerAndReachesGame() throws Exception {
        startGame(true);
        login();
        assertTrue(Csi.getInstance().calls.contains("login"));
        String msg = lastUnityMessage();
        assertTrue(msg, gameHeard("LoginSuccess"));
        JSONObject json = new JSONObject(msg.substring(msg.indexOf('{'), msg.lastIndexOf('}') + 1));
        StubServer.Account account = server.findAccount(DeviceInfo2.getUserName(activity));
        assertEquals("ch_channel_player", account.thirdIds.get(101));
        assertEquals(account.userId, json.getString("uid"));
        assertEquals(account.token, json.getString("token"));
    }

    @Test
    public void channelPayReachesPayResultListenerUnpaid() {
        startGame(true);
        login();
        pay("6");
        assertEquals(Arrays.asList("failed: unpaid"), heard);
        StubServer.Order order = server.getOrders().get(0);
        assertEquals(101, order.paymentId);
        assertTrue(Csi.getInstance().calls.contains("pay " + order.orderId + " 6.0 r1"));
        until(() -> server.getOrder(order.orderId).status != StubServer.ORDER_UNPAID);
        assertEquals(StubServer.ORDER_FAILED, server.getOrder(order.orderId).status);
    }

    @Test
    public void payRefusedByServerReachesListener() {
        startGame(true);
        pay("6");
        assertEquals(Arrays.asList("failed: 登录已失效，请重新登录"), heard);
        assertTrue(server.getOrders().isEmpty());
        assertFalse(Csi.getInstance().calls.stream().anyMatch(c -> c.startsWith("pay")));
    }

    @Test
    public void cancelledChannelLoginReachesListenerAsFailure() {
        startGame(true);
        listenToLogin();
        Csi.getInstance().cancelLogin = true;
        login();
        assertEquals(Arrays.asList("failed: login cancelled"), heard);
    }

    @Test
    public void unreachableServerShowsNetworkErrorAndTellsTheGame() {
        startGame(true);
        listenToLogin();
        server.stop();
        login();
        until(() -> !toast().isEmpty());
        String networkError = activity.getString(activity.getResources().getIdentifier("mqaw_netwrok_error", "string", activity.getPackageName()));
        assertEquals(Arrays.asList("failed: " + networkError), heard);
        assertEquals(networkError, toast());
    }

    @Test
    public void lifecycleRoleAndLogoutReachChannelUnderTheirNames() {
        startGame(true);
        login();
        activity.EnterGame("r1", "Hero", "5", "s1", "a", "b");
        until(() -> !server.getRoles().isEmpty());
        activity.reqLogOut();
        until(() -> gameHeard("SwicthLogOut"));
        assertEquals("zSDKManager.OnSdkMessage(SwicthLogOut;1)", lastUnityMessage());
        game.pause().stop().destroy();
        List<String> calls = Csi.getInstance().calls;
        assertTrue(calls.contains("onResume"));
        assertEquals(1, Collections.frequency(calls, "login"));
        assertEquals(Arrays.asList("role r1 5", "logout", "onPause", "onDestroy"),
                calls.subList(calls.indexOf("role r1 5"), calls.size()));
        assertEquals("enterServer", server.getRoles().get(0).lastAction);
    }
}
