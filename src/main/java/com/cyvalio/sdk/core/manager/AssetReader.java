/*
 * Reads every asset in one folder whose name fully matches a regex and returns each file's text in
 * listing order. readAssetsMatching loads the bytes, lets isJsonHeader choose between plain UTF-8
 * and decodeXorText (which uses xorBytes), then passes the text through stripCommentLines. While
 * MqawSdkApplication.mApplication is null the result is an empty list. An IOException on one file
 * skips that file, while any other exception ends the scan and returns what was collected so far.
 */
package com.cyvalio.sdk.core.manager;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyvalio.sdk.application.MqawSdkApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * AssetReader
 * 从 assets 读取文件名匹配的文件内容并解码。
 */
public class AssetReader {

    public static List<String> readAssetsMatching(String assetPath, String patternStr) {
        Context context = MqawSdkApplication.mApplication;
        if (context == null) return new ArrayList<>();
        List<String> results = new ArrayList<>();
        AssetManager assets = context.getAssets();
        try {
            // A null or empty path lists the asset root, and the same test below decides whether
            // names get a folder prefix.
            String[] files = assets.list(assetPath == null || assetPath.isEmpty() ? "" : assetPath);
            if (files == null) files = new String[0];
            // matches() needs the whole name to match, so "mqaw_sub_channel_\\w+\\.bin" accepts
            // "mqaw_sub_channel_a.bin" but not "x_mqaw_sub_channel_a.bin". A bad pattern goes to
            // the outer catch and gives an empty list.
            Pattern pattern = Pattern.compile(patternStr);
            for (String name : files) {
                if (!pattern.matcher(name).matches()) continue;
                String fullPath = assetPath == null || assetPath.isEmpty() ? name : assetPath + "/" + name;
                try (InputStream in = assets.open(fullPath)) {
                    java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    int len;
                    while ((len = in.read(chunk)) != -1) buffer.write(chunk, 0, len);
                    byte[] data = buffer.toByteArray();
                    String content;
                    // Only data starting with "{\r\n" or "{\"c" is kept as plain text. Anything
                    // else, including JSON starting with "{\n", goes through the XOR decoder.
                    if (isJsonHeader(data)) {
                        content = new String(data, "UTF-8");
                    } else {
                        content = decodeXorText(data);
                    }
                    // 去掉 trim 后以 ;; 开头的注释行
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
     * The first three bytes are compared with the two plain-text headers. Null or shorter input
     * counts as not plain.
     */
    public static boolean isJsonHeader(byte[] data) {
        if (data == null || data.length < 3) return false;
        return (data[0] == '{' && data.length >= 3 && data[1] == '\r' && data[2] == '\n')
                || (data[0] == '{' && data.length >= 3 && data[1] == '"' && data[2] == 'c');
    }

    /**
     * Splits on LF or CRLF, drops lines whose trimmed form starts with ";;", and rejoins the rest
     * with LF without trimming them. For example, "a\r\n ;;x\r\nb" becomes "a\nb". split also
     * discards trailing empty lines.
     */
    public static String stripCommentLines(String json) {
        if (json == null || json.isEmpty()) return json;
        StringBuilder out = new StringBuilder();
        for (String line : json.split("\\r?\\n")) {
            String trimmed = line.trim();
            if (!trimmed.startsWith(";;")) {
                if (out.length() > 0) out.append('\n');
                out.append(line);
            }
        }
        return out.toString();
    }

    /** 每字节异或固定 8 位 key：(v & 0xFF) % 32 + 1 为 magic 区长度，再 +1 跳过 key 位，之后全部数据参与异或。 */
    public static String decodeXorText(byte[] data) {
        // Example: first byte 0x45 (69) gives 69 % 32 + 1 = 6, so the key is at index 6 and the
        // payload starts at index 7. Input with fewer than magicLen + 1 bytes throws
        // ArrayIndexOutOfBoundsException.
        int magicLen = (data[0] & 0xff) % 32 + 1;
        int keyOffset = magicLen;
        int key = data[keyOffset] & 0xff;
        int payloadOffset = keyOffset + 1;
        int payloadLen = data.length - payloadOffset;
        byte[] payload = new byte[payloadLen];
        System.arraycopy(data, payloadOffset, payload, 0, payloadLen);
        byte[] decoded = xorBytes(payload, key);
        // Uses the platform default charset, unlike the explicit UTF-8 branch in
        // readAssetsMatching.
        return new String(decoded);
    }

    /**
     * Only the low 8 bits survive the byte cast, and applying the same key twice gives back the
     * input.
     */
    public static byte[] xorBytes(byte[] bytes, int key) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (bytes[i] ^ key);
        }
        return result;
    }
}
