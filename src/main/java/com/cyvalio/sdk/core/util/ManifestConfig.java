package com.cyvalio.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.ui3.SdkConfig;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.data.ContactInfo;
import com.cyvalio.sdk.core.ui3.ConfigKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 * 读取清单文件内容
 */
public class ManifestConfig {

    /**
     * Manifest meta-data key read by getIsPlatform.
     */
    public static final String platformKey = "com.mqw.isplatform";
    /**
     * Read from manifest meta-data by getChannelId. It is also the encrypted preference key whose
     * value getProjectId lets override both the asset and manifest channel ids.
     */
    public static final String channelIdKey = "com.mqw.channelid";
    public static final String serverHost = "www.sdk-host.example";
    public static final String devInfoPrefKey = "dev_info";

    public static final String dqCacheKey = "dq";

    public static final String diCacheKey = "di";

    public static final String dqKey = "dq";
    public static final String dqFilePath = "/Android/data/code/DQ.DAT";

    public static final String zmFilePath = "/Android/data/code/vendor/ZM.DAT";

    public static final Pattern digitPattern = Pattern.compile("\\d+");

    /**
     * Millisecond time of the last call allowRequest accepted. It is shared by every caller, and
     * starting at 0 lets the first call through.
     */
    public static long lastCallTime = 0;


    public static void logDebug(String message) {
        boolean debug = SdkConfig.debugMode == 1;
    }

    /**
     * Returns "" when the key is missing or the meta-data cannot be read; 128 is
     * PackageManager.GET_META_DATA. Values of any type come back through toString, so a numeric
     * entry returns its digits.
     */
    public static String getAppId(Context context) {
        String appId = "";
        PackageManager manager = context.getPackageManager();
        try {
            // metaData is null when the app declares no meta-data. The resulting exception is
            // caught and the result stays "".
            Object value = manager.getApplicationInfo(context.getPackageName(), 128).metaData.get("com.mqw.appid");
            if (value != null) {
                appId = value.toString();
            }

            Logger.print_red("Find appId Id in Manifest File = " + appId);
        }
        catch (Exception e) {
            Logger.e("metadata exception", e.getMessage());
        }

        return appId;
    }

    /**
     * A manifest value made only of digits is stored as an integer, so getString gives null for it
     * and the getInt fallback reads the number. When the key is absent, getInt yields 0 and the
     * result is "0", not "".
     */
    public static String getAppKey(Context context) {
        String appKey = "";
        PackageManager manager = context.getPackageManager();
        try {
            Bundle metaData = manager.getApplicationInfo(context.getPackageName(), 128).metaData;
            appKey = metaData.getString("com.mqw.appkey");
            if (appKey == null || "".equals(appKey)) {
                appKey = "" + metaData.getInt("com.mqw.appkey");
            }

            Logger.print_red("Find appId Id in Manifest File = " + appKey);
        }
        catch (Exception e) {
            Logger.e("metadata exception", e.getMessage());
        }

        return appKey;
    }


    /**
     * Always returns a new empty ContactInfo; the agreement flag only decides whether anything is
     * logged.
     */
    public static ContactInfo getContactsInfo(Context context) {
        ContactInfo info = new ContactInfo();
        String agreement = AppUrlUtils.getString(context, ConfigKeys.agreementKey);
        if (!StringUtils.isEmpty(agreement)) {
            if (agreement.equals("1")) {
                Logger.print_red("getting contacts info");
                Logger.print_red("get contacts info - " + info.toString());
            }
        }
        return info;
    }

    /**
     * Both catch blocks leave the result ""; they differ only in the logged text.
     */
    public static String getIsPlatform(Context pContext) {
        String pId = "";

        PackageManager manager = pContext.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(platformKey);
            if (value != null) {
                pId = value.toString();
            }
            Logger.print_red("Find is_platform Id in Manifest File = " + pId);
        } catch (ClassCastException e) {
            Logger.print_red("getIsPlatform exception");
        } catch (Exception e) {
            Logger.print_red("metadata exception");
        }

        return pId;
    }

    public static String getChannelId(Context pContext) {
        String pId = "";

        PackageManager manager = pContext.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(channelIdKey);
            if (value != null) {
                pId = value.toString();
            }
            Logger.print_red("Find Project Id in Manifest File = " + pId);
        } catch (Exception e) {
            Logger.print_red("metadata exception");
        }

        return pId;
    }

    /**
     * Decrypts only the bytes returned by one read of at most 2048 bytes from asset cpid.t.
     * Returns "" if the asset is missing, empty or fails to decrypt.
     */
    public static String getAssetsChannelId(Context context) {
        String channelId = "";
        InputStream stream = null;
        try {
            stream = context.getAssets().open("cpid.t");
            if (stream != null) {
                byte[] buffer = new byte[2048];
                int read = stream.read(buffer);
                if (read > 0) {
                    String decrypted = decryptAes(buffer, 0, read);
                    if (decrypted != null && !"".equals(decrypted)) {
                        channelId = decrypted;
                    }

                    stream.close();
                    Logger.print_red("Find Project Id in Assets File = " + channelId);
                    return channelId;
                }

                return channelId;
            }

            return channelId;
        }
        catch (Exception e) {
            Logger.print_red("assetsFile exception cp**.t");
            return channelId;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads only in debug mode or when force is true. From API 23, without READ_EXTERNAL_STORAGE
     * it returns "" at once. The value comes from the encrypted "dev_info" preference.
     */
    public static String readDevInfo(Context context, boolean force) {
        String devInfo = "";

        if ((SdkConfig.debugMode == 1) || force) {
            if ((Build.VERSION.SDK_INT >= 23)) {
                int permission = ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    return devInfo;
                }
            }

            String state = Environment.getExternalStorageState();

            if ("mounted".equals(state)) {
                Objects.toString(Environment.getExternalStorageDirectory());
            }

            String stored = ManifestConfig.loadEncryptedPref(context, devInfoPrefKey);
            if (stored != null && !"".equals(stored)) {
                Logger.print_red("Get imsi From new xml file -> firstDevInfo = " + devInfo);
                devInfo = stored;

            }
        }
        return devInfo;
    }

    /**
     * Precedence, highest first: the encrypted preference under channelIdKey, then decrypted asset
     * cpid.t, then manifest channelIdKey. A non-empty stored preference always wins.
     */
    public static String getProjectId(Context context) {
        String projectId = "";
        String channelId = getAssetsChannelId(context);
        if(channelId == null || "".equals(channelId)){
            channelId = getChannelId(context);
            if(channelId != null && !"".equals(channelId)){
                projectId = channelId;
            }
        }else{
            projectId = channelId;
        }

        String stored = ManifestConfig.loadEncryptedPref(context, channelIdKey);
        if(stored != null && !"".equals(stored)){
            Logger.print_red("Get Project Id From new XML File -> project id = " + stored);
            projectId = stored;
        }

        return projectId;
    }

    /**
     * getInt gives 0 for a missing or non-integer entry; parsing toString also accepts a string
     * entry such as "42". A value that does not parse, such as "4.2", throws and the result is 0,
     * as it is when meta-data is missing.
     */
    public static int getIntMetadata(Context pContext, String pName) {
        PackageManager manager = pContext.getPackageManager();

        int id = 0;
        String pId = "";
        try {
            ApplicationInfo ai = manager.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;
            id = bundle.getInt(pName);
            Object value = bundle.get(pName);
            if (value != null) {
                pId = value.toString();
                id = Integer.parseInt(pId);
            }
            Logger.print_red("Find int in Manifest File = " + id);
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
            id = 0;
        }

        return id;
    }

    /**
     * Returns "" when the entry is absent; numeric entries come back as decimal text.
     */
    public static String getStringMetadata(Context pContext, String pName) {
        String pId = "";

        PackageManager manager = pContext.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(pContext.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData.get(pName);
            if (value != null) {
                pId = value.toString();
            }
            Logger.print_red("Find String in Manifest File = " + pId);
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
        }

        return pId;
    }

    /**
     * Adds each UTF-8 byte to the serverHost byte at the same position, cycling the key, and
     * writes each sum in decimal after "%". Sums run from 0 to 510. Example: byte 65 plus key byte
     * 'w' (119) gives "%184". decodeDigitString reverses this, and empty text gives "".
     */
    public static String obfuscateToPercent(String text) {
        try {
            byte[] textBytes = text.getBytes("utf-8");
            byte[] keyBytes = serverHost.getBytes();
            StringBuilder builder = new StringBuilder();
            int index;
            for (index = 0; index < textBytes.length; ++index) {
                int keyIndex = index % keyBytes.length;
                builder.append("%" + ((textBytes[index] & 255) + (keyBytes[keyIndex] & 255)));
            }

            return builder.toString();
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * Lower-case hex, 32 characters. Each byte is padded to two digits, so 0x0a becomes "0a". Any
     * digest failure returns "".
     */
    public static String md5(String pd) {
        if (pd == null && "".equals(pd)){
            return "";
        }else{
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] result = md.digest(pd.getBytes("utf-8"));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < result.length; i++) {
                    int val = ((int) result[i]) & 0xff;
                    if (val < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(val));
                }
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE, and "AES" uses the provider's default mode and padding, which
     * the encrypting side must match. Null or empty data, or any failure including bad padding,
     * returns "".
     */
    public static String decryptAes(byte[] data, int offset, int length) {
        String result = "";
        if (data != null && data.length > 0) {
            try {
                byte[] keyBytes = "AES_KEY_16_BYTES".getBytes("ASCII");
                SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(2, keySpec);
                result = new String(cipher.doFinal(data, offset, length), "utf-8");
                if ("".equals(result)) {
                    result = "";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Pair<String, String> readZmFile() {
        String state = Environment.getExternalStorageState();
        if (!"mounted".equals(state)) {
            return null;
        }

        File storageDir = Environment.getExternalStorageDirectory();

        File dir = new File(storageDir, "/Android/data/code/vendor");
        File file = new File(dir, "ZM.DAT");
        if (!file.exists()) {
            return null;
        }

        Pair<String, String> result = null;
        InputStream stream = null;
        try {
            stream = new FileInputStream(file);
            int length = ((int) file.length());
            if (length == 0) {
                return null;
            }

            byte[] content = new byte[length];
            stream.read(content);
            // split drops trailing empty strings, so "a||" yields one part and is rejected.
            String[] parts = ManifestConfig.decodeDigitString(new String(content)).split("\\|\\|");
            if (parts == null || parts.length != 2) {
                return null;
            }

            result = new Pair<String, String>(parts[0], parts[1]);
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Content is encrypted before storage is checked, and an existing file is deleted before the
     * new one is written. On any failure the file is deleted and false is returned; empty content
     * writes nothing.
     */
    public static boolean writeEncryptedFile(String content, String path) {
        if (StringUtils.isEmpty(content)) {
            return false;
        }

        File file = new File(path);
        try {
            byte[] plain = content.getBytes("utf-8");
            byte[] encrypted = AesCipher.getInstance().encrypt(plain);
            String state = Environment.getExternalStorageState();
            if (!("mounted".equals(state))) {
                return false;
            }

            // A path without a parent gives null here. The resulting exception is caught and the
            // method returns false.
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }

            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream output = new FileOutputStream(file);
            try {
                output.write(encrypted);
                output.flush();
            } finally {
                output.close();
            }
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }

            return false;
        }
    }

    /**
     * Saves Base64 (flag 0, DEFAULT) of the AesCipher output into the "ndq" preferences (mode 0,
     * MODE_PRIVATE). Empty values are ignored, so an entry cannot be cleared through here. commit
     * writes synchronously.
     */
    public static void saveEncryptedPref(Context context, String key, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences("ndq", 0);
        try {
            byte[] plain = value.getBytes("utf-8");
            byte[] encrypted = AesCipher.getInstance().encrypt(plain);
            prefs.edit().putString(key, Base64.encodeToString(encrypted, 0)).commit();
        }
        catch (Exception e) {
            Logger.print_red("saveContentToXML(...) - ", e.getLocalizedMessage());
        }
    }

    /**
     * Returns null when the key is absent. If Base64 decoding or decryption fails, the stored
     * Base64 text is returned unchanged.
     */
    public static String loadEncryptedPref(Context pContext, String pKey) {
        String content = null;
        SharedPreferences ndqPref = pContext.getSharedPreferences("ndq", Context.MODE_PRIVATE);
        content = ndqPref.getString(pKey, null);
        if (content != null) {
            try {
                byte[] rBytes = Base64.decode(content, Base64.DEFAULT);
                byte[] assetIdBytes = AesCipher.getInstance().decrypt(rBytes, 0, rBytes.length);
                content = new String(assetIdBytes, "utf-8");
            } catch (Exception e) {
                Logger.print_red("getContentFromXML(...) - ", e.getLocalizedMessage());
            }
        }
        return content;
    }

    public static String decodeDigitString(String encoded) {
        if (encoded != null && encoded.length() != 0) {
            Matcher matcher = digitPattern.matcher(encoded);
            List<Integer> values = new ArrayList<Integer>();
            while (true) {
                boolean found = matcher.find();

                if (found == false) {
                    break;
                }

                try {
                    values.add(Integer.valueOf(matcher.group()));
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return encoded;
                }
            }

            if (values.size() > 0) {
                try {
                    int size = values.size();
                    byte[] decoded = new byte[size];
                    byte[] keyBytes = serverHost.getBytes();
                    for (int index = 0; index < size; ++index) {
                        int keyIndex = index % keyBytes.length;
                        decoded[index] = (byte) (values.get(index) - (keyBytes[keyIndex] & 255));
                    }

                    return new String(decoded, "utf-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return encoded;
            }
        }

        return encoded;
    }

    /**
     * Accepts at most one call per 2000 ms, measured from the last accepted call; rejected calls
     * do not move the window.
     */
    public static boolean allowRequest() {
        long now = System.currentTimeMillis();
        Logger.print_red("ts=" + ManifestConfig.lastCallTime + ",cts=" + now);
        if (now - ManifestConfig.lastCallTime > 2000) {
            ManifestConfig.lastCallTime = now;
            return true;
        }

        return false;
    }


    public static void applyContactsInfo(Context context, ContactInfo info) {
        String agreement = AppUrlUtils.getString(context, ConfigKeys.agreementKey);
        if (!StringUtils.isEmpty(agreement)) {
            agreement.equals("1");
        }
    }
}
