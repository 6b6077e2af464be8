/*
 * Loads sub-channel plugin configs once per process and hands them to the plugin loaders. init
 * looks in the asset root for mqaw_sub_channel_<word> files with .byte, then .bin, then .txt
 * names. It uses the first extension that gives at least one readable file and passes that list,
 * through AssetReader, to ThirdSdkFactory, ThirdApplcationFactory and PushManagerBridge. This
 * class's own static readAssetsMatching, decodeXorText and stripCommentLines are a prefix-and-.bin
 * variant of the same decoding, and init doesn't call them.
 */
package com.cyvalio.sdk.core.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import com.cyvalio.sdk.application.MqawSdkApplication;
import com.cyvalio.sdk.application.ThirdApplcationFactory;
import com.cyvalio.sdk.core.bridge.PushManagerBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SubChannelManager {

    public static SubChannelManager instance;
    public Application  application;
    /**
     * The lazy singleton is created under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized SubChannelManager getInstance() {
        if (instance == null) instance = new SubChannelManager();
        return instance;
    }
    /**
     * This is set before any asset is read, so a later init returns at once, even if the first one
     * found no configs.
     */
    public boolean inited =false;
    public void init(Application application) {
        if (inited) return;
        this.application = application;
        inited=true;
        List<String> jsonList = AssetReader.readAssetsMatching("", "mqaw_sub_channel_\\w+\\.byte");
        // A fallback runs only when the earlier list is empty, so extensions are never mixed. If
        // any .byte file decodes, the .bin and .txt files are ignored.
        if (jsonList.isEmpty()) jsonList = AssetReader.readAssetsMatching("", "mqaw_sub_channel_\\w+\\.bin");
        if (jsonList.isEmpty()) jsonList = AssetReader.readAssetsMatching("", "mqaw_sub_channel_\\w+\\.txt");

        // Both factories and the push bridge receive the same list, in asset listing order.
        ThirdSdkFactory.loadPluys(application, jsonList);
        ThirdApplcationFactory.loadPluy(application, jsonList);
        PushManagerBridge.addPushManagerClasses(jsonList);
    }

    /** 每字节异或固定 8 位 key：(v & 0xFF) % 32 + 1 为 magic 区长度，再 +1 跳过 key 位，之后全部数据参与异或。 */
    public static byte[] xorBytes(byte[] bytes, int key) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ key);
        }
        return result;
    }
    public static String decodeXorText(byte[] data) {
        // Same layout as AssetReader.decodeXorText. For example, a first byte of 0x21 (33) gives
        // 33 % 32 + 1 = 2, so the key is at index 2 and the payload starts at index 3.
        int magicLen = (data[0] & 0xff) % 32 + 1;
        int keyOffset = magicLen;
        int key = data[keyOffset] & 0xff;
        int payloadOffset = keyOffset + 1;
        int payloadLen = data.length - payloadOffset;
        byte[] payload = new byte[payloadLen];
        System.arraycopy(data, payloadOffset, payload, 0, payloadLen);
        byte[] decoded = xorBytes(payload, key);
        return new String(decoded);
    }

    public static List<String> readAssetsMatching(String assetPath, String patternStr) {
        Context context = MqawSdkApplication.mApplication;
        List<String> results = new ArrayList<>();

        // patternStr is not a regex here. One trailing "*" is removed and the rest is used as a
        // name prefix, so "mqaw_sub_channel_*" selects "mqaw_sub_channel_x.bin".
        String prefix = patternStr.endsWith("*") ? patternStr.substring(0, patternStr.length() - 1) : patternStr;
        String[] files;
        try {
            // A null context throws here, inside the try, and the method returns an empty list.
            AssetManager assets = context.getAssets();
            if (assetPath == null || assetPath.isEmpty() || "/".equals(assetPath)) {
                files = assets.list("");
            } else {
                files = assets.list(assetPath);
            }
            if (files == null) files = new String[0];
            for (String name : files) {
                // Only names ending in ".bin" pass, whatever the pattern says.
                if (!name.startsWith(prefix) ||  !name.endsWith(".bin")) continue;
                String fullPath = assetPath == null || assetPath.isEmpty() ? name : assetPath + "/" + name;
                try (InputStream in = assets.open(fullPath)) {
                    // The whole file comes from one read() into a buffer sized by available(),
                    // unlike the chunked loop in AssetReader.
                    int len = in.available();
                    byte[] data = new byte[len];
                    in.read(data);
                    // 以 {\r\n 或 {"c 开头时按 UTF-8 直接作为 JSON；否则按异或格式解码
                    String content;
                    if (len >= 3 && data[0] == '{' && data[1] == '\r' && data[2] == '\n') {
                        content = new String(data, "UTF-8");
                    } else if (len >= 3 && data[0] == '{' && data[1] == '\"' && data[2] == 'c') {
                        content = new String(data, "UTF-8");
                    } else {
                        content = decodeXorText(data);
                    }
                    // 去掉以 ;; 开头的注释行
                    content = stripCommentLines(content);
                    results.add(content);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 从文本中去掉以 ;; 开头的注释行，得到可直接解析的 JSON/配置文本。
     * - 以 ;; 开头的行视为单行注释，跳过。
     * - 保留非注释行中的内容，不破坏原有格式。
     */
    public static String stripCommentLines(String text) {
        if (text == null || text.isEmpty()) return text;
          StringBuilder sb = new StringBuilder();
        // CRLF line ends come back as LF, and split drops trailing empty lines.
        for (String line : text.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (!trimmed.startsWith(";;")) {
                if (sb.length() > 0) sb.append("\n");
                sb.append(line);
            }
        }
        return sb.toString();
    }
}
