package com.cyvalio.sdk.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvalio.sdk.application.ThirdApplcationFactory;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;
import com.cyvalio.sdk.core.applog.AppLogRegistry;
import com.cyvalio.sdk.core.bridge.PushManagerBridge;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.manager.AssetReader;
import com.cyvalio.sdk.core.manager.ThirdSdkFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The plug-in list in assets, read at the application's start, and the push plug-in it names. */
public class PluginTest extends OtherBase {

    private static List<String> mainSubs() {
        List<String> names = new ArrayList<>();
        for (MainSub sub : ThirdSdkFactory.mainSubs) names.add(sub.getClass().getSimpleName());
        return names;
    }

    @Test
    public void pluginListRegistersTheSubSdksAndThePushTokenIsKept() {
        startGame(true);
        assertEquals("[DouyinThird, FacebookMain, MobileUserMain, WeiXinMain]", mainSubs().toString());
        assertEquals("DouyinApplication", ThirdApplcationFactory.thirdApplicationList.get(0).getClass().getSimpleName());
        assertTrue(AppLogRegistry.loggers.containsKey("105"));
        String token = "push-" + Integer.toHexString(activity.getPackageName().hashCode());
        until(() -> !AppUrlUtils.getString(activity, "push_user_token").isEmpty());
        assertEquals(token, AppUrlUtils.getString(activity, "push_user_token"));
    }

    @Test
    public void unknownOrBrokenEntriesAreSkippedAndTheRestLoad() {
        int before = ThirdSdkFactory.mainSubs.size();
        ThirdSdkFactory.loadPluys(RuntimeEnvironment.getApplication(), Arrays.asList(
                "{\"channel_platform\":\"x\",\"main_sub\":\"com.example.NoSuchPlugin\"}",
                "not json",
                "{\"channel_platform\":\"x\"}",
                "{\"channel_platform\":\"wei_xin\",\"main_sub\":\"com.cyvalio.sdk.sub.weixin.impl.WeiXinMain\"}"));
        assertEquals(before + 1, ThirdSdkFactory.mainSubs.size());
        assertEquals("WeiXinMain", mainSubs().get(before));

        PushManagerBridge.instance = null;
        PushManagerBridge.pushManagers.clear();
        PushManagerBridge.pushManagerClassNames.clear();
        PushManagerBridge.addPushManagerClasses(Arrays.asList(
                "{\"channel_platform\":\"x\",\"push_manager_class\":\"com.example.NoSuchPush\"}",
                "{\"channel_platform\":\"push\",\"push_manager_class\":\"com.cyvalio.sdk.sub.push.impl.PushManager\"}"));
        PushManagerBridge.getInstance();
        assertEquals(1, PushManagerBridge.pushManagers.size());
    }

    @Test
    public void commentLinesInAListFileAreDropped() throws Exception {
        String file = "{\"channel_platform\":\"wei_xin\",\r\n;; \"main_sub\":\"switched.Off\",\r\n  \"application\":\"a.B\"}";
        assertTrue(AssetReader.isJsonHeader(file.getBytes("UTF-8")));
        JSONObject entry = new JSONObject(AssetReader.stripCommentLines(file));
        assertFalse(entry.has("main_sub"));
        assertEquals("a.B", entry.getString("application"));
    }
}
