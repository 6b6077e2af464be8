/*
 * Holds the settings for one download (source and target location, notification text, retry,
 * resume and network rules, a verification signature, post-download flags and free-form string
 * extras) and carries them between components as a Parcelable. Callers fill it through public
 * fields or setters, and extras are added lazily through putExtra or putAllExtras. writeToParcel
 * and the Parcel constructor form a pair that must keep exactly the same field order, because a
 * Parcel stores no field names and any mismatch shifts every later read.
 */
package com.cyvalio.sdk.core.update;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载参数配置
 */
public class DownloadParams implements Parcelable {
    public String url;             // 下载地址
    public String savePath;
    public String appName;

    /**
     * The defaults here and below apply only to the no-argument constructor; the Parcel
     * constructor overwrites every field with the value that was sent.
     */
    public boolean showNotification = true;
    public String notificationTitle;
    public String notificationText;
    /**
     * Boxed so that null can mean no id was set; for that reason it is parceled with writeValue
     * and readValue rather than writeInt.
     */
    public Integer notificationId;

    public boolean allowResume = true;
    /**
     * retryTimes starts at 0 while maxRetry starts at 3; the two are independent ints and both are
     * parceled.
     */
    public int retryTimes;
    /**
     * Stored and parceled exactly as given; neither this default nor setReadTimeout applies any
     * range check.
     */
    public int readTimeout = 102;
    public boolean allowMobile = true;
    public int maxRetry = 3;


    public String signature;
    public boolean verifyFile = true;

    public boolean autoInstall;
    public boolean deleteOnFail = false;
    public boolean cacheEnabled = true;
    public boolean silentMode = false;


    /**
     * Stays null until ensureExtras runs. After a parcel round trip it is never null, because the
     * reader always builds a map, which is empty when the sent count is 0.
     */
    public Map<String, String> extras;  // 附加参数
    public String extraData;

    public DownloadParams() {

    }

    /**
     * 设置重试次数
     *
     * @param retryTimes 重试次数
     */
    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    /**
     * 设置读取超时时间
     *
     * @param readTimeout 超时时间
     */
    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public String getAppName() {
        return appName;
    }

    @Deprecated
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public String getSavePath() {
        return savePath;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getUrl() {
        return url;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    /**
     * Creates the map only when it is absent, so entries already added are kept; putExtra and
     * putAllExtras call it first so they never write into a null map.
     */
    public final void ensureExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isAllowResume() {
        return allowResume;
    }

    public boolean isAllowMobile() {
        return allowMobile;
    }

    public boolean getShowNotification() {
        return showNotification;
    }


    public boolean isVerifyFile() {
        return verifyFile;
    }

    public boolean isDeleteOnFail() {
        return deleteOnFail;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * so that constructor's read order is what decides correctness.
     */
    public static final Creator<DownloadParams> CREATOR = new Creator<DownloadParams>() {
        @Override
        public DownloadParams createFromParcel(Parcel in) {
            return new DownloadParams(in);
        }

        @Override
        public DownloadParams[] newArray(int i) {
            return new DownloadParams[i];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is a contract with the Parcel constructor: strings first, then flags
        // written as single bytes (1 for true, 0 for false) mixed with ints, in an order that
        // differs from the field declarations.
        parcel.writeString(url);
        parcel.writeString(savePath);
        parcel.writeString(appName);

        parcel.writeByte((byte) (showNotification ? 1 : 0));
        parcel.writeByte((byte) (allowResume ? 1 : 0));
        parcel.writeInt(retryTimes);
        parcel.writeInt(readTimeout);

        parcel.writeString(notificationTitle);
        parcel.writeString(notificationText);
        parcel.writeString(signature);
        parcel.writeByte((byte) (allowMobile ? 1 : 0));
        parcel.writeInt(maxRetry);
        parcel.writeByte((byte) (verifyFile ? 1 : 0));
        parcel.writeByte((byte) (autoInstall ? 1 : 0));
        parcel.writeByte((byte) (deleteOnFail ? 1 : 0));
        // 可空Integer字段
        parcel.writeValue(notificationId);  // 自动处理null

        // Map序列化
        if (extras != null) {
            // Written as a count followed by key and value string pairs, e.g. {token=123} writes
            // 1, "token", "123". HashMap iteration order varies, but the reader rebuilds a map, so
            // the entry order does not matter.
            parcel.writeInt(extras.size());
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        } else {
            // A null map is written as count 0, so on the reading side it cannot be told apart
            // from an empty map.
            parcel.writeInt(0);
        }
        // These three values follow the extras block; moving them ahead of it on only one side
        // would make the reader take extras data as flags.
        parcel.writeByte((byte) (cacheEnabled ? 1 : 0));
        parcel.writeByte((byte) (silentMode ? 1 : 0));
        parcel.writeString(extraData);
    }

    /**
     * Reads in the exact order of writeToParcel; each flag is true when its byte is non-zero.
     */
    public DownloadParams(Parcel in) {
        url = in.readString();
        savePath = in.readString();
        appName = in.readString();

        showNotification = in.readByte() != 0;
        allowResume = in.readByte() != 0;
        retryTimes = in.readInt();
        readTimeout = in.readInt();

        notificationTitle = in.readString();
        notificationText = in.readString();
        signature = in.readString();
        allowMobile = in.readByte() != 0;
        maxRetry = in.readInt();
        verifyFile = in.readByte() != 0;
        autoInstall = in.readByte() != 0;
        deleteOnFail = in.readByte() != 0;

        // 可空Integer字段
        notificationId = (Integer) in.readValue(Integer.class.getClassLoader());  // 自动处理null

        // Map反序列化
        int extrasSize = in.readInt();
        // Sized from the sent count; a count of 0 skips the loop and leaves an empty map.
        extras = new HashMap<>(extrasSize);
        for (int i = 0; i < extrasSize; i++) {
            String key = in.readString();
            String value = in.readString();
            // Null keys or values come back as null, since writeString and readString carry null.
            extras.put(key, value);
        }
        cacheEnabled = in.readByte() != 0;
        silentMode = in.readByte() != 0;
        extraData = in.readString();
    }


    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public String getSignature() {
        return signature;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setAutoInstall(boolean isAutoInstall) {
        this.autoInstall = isAutoInstall;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAllowResume(boolean allowResume) {
        this.allowResume = allowResume;
    }

    public void setAllowMobile(boolean allowMobile) {
        this.allowMobile = allowMobile;
    }


    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public void setVerifyFile(boolean verifyFile) {
        this.verifyFile = verifyFile;
    }

    public void setDeleteOnFail(boolean deleteOnFail) {
        this.deleteOnFail = deleteOnFail;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Adds or replaces one entry; putting the same key twice keeps the last value.
     */
    public void putExtra(String key, String value) {
        ensureExtras();
        extras.put(key, value);
    }

    /**
     * Merges into any existing entries; on a clashing key the value from extras1 wins.
     */
    public void putAllExtras(Map<String, String> extras1) {
        ensureExtras();
        extras.putAll(extras1);
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }
}
