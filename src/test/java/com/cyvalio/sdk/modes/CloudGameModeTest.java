package com.cyvalio.sdk.modes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.core.manager.CloudGameManager;
import com.cyvalio.sdk.core.message.SdkMessage;
import com.cyvalio.sdk.core.types.MessageType;
import com.cyvalio.sdk.host.AppTest;
import com.cyvalio.sdk.host.Screen;
import com.cyvalio.sdk.sub.oggame.impl.OgCloudGameSdkImpl;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cloud-game mode (mqw_cloud_game=1): login, pay and role go to the cloud-game host as messages. */
public class CloudGameModeTest extends AppTest {

    private final OgCloudGameSdkImpl host = OgCloudGameSdkImpl.getInstance();

    @Before
    public void cloudMode() {
        Modes.apply("cloud");
        host.received.clear();
        host.paid = false;
        startGame(false);
        // The session of an earlier test in this JVM ends here; the host is told.
        activity.reqLogOut();
        host.received.clear();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void closeGame() {
        activity.finish();
    }

    private void pay() {
        askToPay(6);
        Screen.settle(300);
    }

    private List<Integer> sentTypes() throws Exception {
        List<Integer> types = new ArrayList<>();
        for (String m : host.received) {
            types.add(new JSONObject(m).getInt("type"));
        }
        return types;
    }

    @Test
    public void loginAtHostReachesGameWithoutSdkScreens() {
        assertFalse(Screen.shown("mqaw_md_button_positive"));
        activity.reqLogin();
        Screen.settle(300);
        String msg = lastUnityMessage();
        assertTrue(msg, msg.startsWith("zSDKManager.OnSdkMessage(LoginSuccess;{\"age\":20,\"uid\":\"cg10001\",\"token\":\"cg-cg10001-"));
        assertFalse(Screen.shown("mqaw_md_button_positive"));
    }

    @Test
    public void payAtHostReachesPayResultListenerUnpaid() throws Exception {
        activity.reqLogin();
        Screen.settle(300);
        pay();
        assertEquals(Arrays.asList("failed: unpaid"), heard);
        JSONObject sent = new JSONObject(host.received.get(host.received.size() - 1));
        assertEquals(3, sent.getInt("type"));
        assertEquals(6, sent.getJSONObject("pay").getInt("amount"));
        assertEquals("r1", sent.getJSONObject("role").getString("roleId"));
    }

    @Test
    public void paidAtHostReachesOnSuccess() {
        activity.reqLogin();
        Screen.settle(300);
        host.paid = true;
        pay();
        assertEquals(Arrays.asList("success: success"), heard);
    }

    @Test
    public void payWithoutSessionAsksHostToLogInFirst() throws Exception {
        pay();
        assertEquals(Arrays.asList(2), sentTypes());
        assertTrue(heard.isEmpty());
        assertTrue(lastUnityMessage().contains("LoginSuccess;"));
    }

    @Test
    public void sessionIsReusedUntilLogoutWhichReachesGame() throws Exception {
        activity.reqLogin();
        Screen.settle(300);
        String first = lastUnityMessage();
        activity.reqLogin();
        Screen.settle(300);
        assertEquals(first, lastUnityMessage());
        activity.reqLogOut();
        assertEquals("zSDKManager.OnSdkMessage(SwicthLogOut;1)", lastUnityMessage());
        activity.reqLogin();
        Screen.settle(300);
        assertEquals(Arrays.asList(2, 107, 2), sentTypes());
        assertFalse(first.equals(lastUnityMessage()));
        assertEquals(4, UnityPlayer.sentMessages.size());
    }

    @Test
    public void roleGoesToHostOncePerChange() throws Exception {
        activity.CreateRole("r1", "Hero", "1", "s1", "a", "b");
        activity.CreateRole("r1", "Hero", "1", "s1", "a", "b");
        activity.LevelUp("r1", "Hero", "2", "s1", "a", "b");
        assertEquals(Arrays.asList(104, 104), sentTypes());
        JSONObject role = new JSONObject(host.received.get(1)).getJSONObject("role");
        assertEquals("levelup", role.getString("type"));
        assertEquals("2", role.getString("roleLevel"));
        assertTrue(server.getRoles().isEmpty());
    }

    /** The host's client library reports a request of this type it could not send. */
    private static void hostCannotSend(MessageType type) {
        SdkMessage message = new SdkMessage();
        message.setType(type);
        CloudGameManager.getInstance().messageCallback.sendMessageError(message.toJson().toString(), "offline");
    }

    @Test
    public void loginOrPayTheHostCannotSendFailsToItsListener() {
        listenToLogin();
        hostCannotSend(MessageType.login);
        assertEquals(Arrays.asList("failed: offline"), heard);
        activity.reqLogin();
        Screen.settle(300);
        pay();
        heard.clear();
        hostCannotSend(MessageType.pay);
        assertEquals(Arrays.asList("failed: offline"), heard);
    }

    @Test
    public void hostDialogAndToastAreShown() {
        host.push("{\"type\":105,\"dialog\":{\"title\":\"Notice\",\"content\":\"<b>Maintenance</b> at 5\"}}");
        Screen.settle(300);
        assertTrue(Screen.text(), Screen.text().contains("Maintenance at 5"));
        host.push("{\"type\":106,\"dialog\":{\"content\":\"Saved\"}}");
        Screen.settle(300);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
