/*
 * Sends text, image and web-page shares to WeChat through the open SDK's IWXAPI, as a ThirdShare
 * reached through the getInstance singleton. init must run first, since it reads the app id from
 * JSON, creates mWxapi and registers it; share then builds a WXMediaMessage for the share type and
 * sends it through that same object. Image and link shares use a caller bitmap, or download one by
 * URL through getBitmapByUrl, which keeps fetched bitmaps in a static LruCache created together
 * with the singleton. A 32x32 scaled copy is PNG-encoded by bmpToByteArray into the message
 * thumbnail.
 */
package com.cyvalio.sdk.sub.weixin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.enums.ShareToEnum;
import com.cyvalio.sdk.basecommon.enums.ShareTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdShare;
import com.cyvalio.sdk.basecommon.sub.entity.SubShareInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述: 微信分享.
 */
public class WeiXinShare implements ThirdShare {
    // 日志标识
    private static final String TAG = "mqawsdk ===> ";

    public ChannelSdkTypeEnum channelSdkType = ChannelSdkTypeEnum.MQW_SDK;
    private SubPayResultListener listener;
    private SubInitSdkListener initListener;
    private SubLoginListener loginListener;
    private IWXAPI mWxapi;
    private boolean isWeiXinPaySupported = true;

    private static WeiXinShare instance = null;

    private static LruCache<String, Bitmap> mLruCache;

    /**
     * Encodes the bitmap as PNG at quality 100 into memory and returns the bytes. When needRecycle
     * is true the bitmap is recycled right after compressing, so the caller must not touch it
     * afterwards. A failure to close the stream is only printed, and the bytes are still returned.
     */
    private byte[] bmpToByteArray(Bitmap bm, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // 回收bitmap空间
            bm.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 线程安全懒汉式单例类
    public static synchronized WeiXinShare getInstance() {
        if (instance == null) {
            // mLruCache is created only here, so getInstance has to run before getBitmapByUrl,
            // whose catch otherwise turns the null cache into a null result.
            instance = new WeiXinShare();
            // Each entry weighs 1, so the capacity of 100 counts bitmaps, not bytes.
            mLruCache = new LruCache<String, Bitmap>(100) {
                @Override
                public int sizeOf(String key, Bitmap bitmap) {
                    return 1;
                }
            };
        }
        return instance;
    }

    public IWXAPI getmWxapi() {
        return mWxapi;
    }

    /**
     * Looks the URL up in the cache first and downloads through AssetsUtils.getHttpBitmap only on
     * a miss. Any non-null result is put back, which also moves it to the most recently used end.
     * A failed download or any exception gives null.
     */
    private Bitmap getBitmapByUrl(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = mLruCache.get(url);
            if (bitmap == null) {
                bitmap = AssetsUtils.getHttpBitmap(url);
            }
            if (bitmap != null){
                mLruCache.put(url, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public String init(Activity activity, String jsonParam, SubInitSdkListener listener) {
        // Stays at this default when jsonParam is not valid JSON, and the default is then what
        // gets passed to createWXAPI and registerApp.
        String WEI_XIN_APP_ID = "";
        try {
            JSONObject json = new JSONObject(jsonParam);
            WEI_XIN_APP_ID = json.optString("appId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWxapi = WXAPIFactory.createWXAPI(activity, WEI_XIN_APP_ID, false);
        mWxapi.registerApp(WEI_XIN_APP_ID);
        // Always returns null, and the listener argument is not used.
        return null;
    }

    @Override
    public String share(Activity activity, SubShareInfo shareInfo, String outTradeNo) {

        try {
            // scene stays 0 unless shareTo equals the timeline or favourite value; a null shareTo
            // or any other value keeps 0.
            int scene = 0;
            if (shareInfo.getShareTo() != null) {
                if (shareInfo.getShareTo().equals(ShareToEnum.WX_SCENE_TIMELINE)) {
                    scene = SendMessageToWX.Req.WXSceneTimeline;
                } else if (shareInfo.getShareTo().equals(ShareToEnum.WX_SCENE_FAVORITE)) {
                    scene = SendMessageToWX.Req.WXSceneFavorite;
                }
            }
            WXMediaMessage msg = null;

            // getType() must not be null, or equals throws and the catch below drops the share. A
            // type matching none of the three branches leaves msg null, and the request is still
            // sent.
            if (shareInfo.getType().equals(ShareTypeEnum.TYPE_TEXT)) {
                msg = new WXMediaMessage();
                String text = shareInfo.getContent();
                WXTextObject textObj = new WXTextObject();
                textObj.text = text;
                msg.mediaObject = textObj;
                // The same text fills both the text object and the message description.
                msg.description = text;

            } else if (shareInfo.getType().equals(ShareTypeEnum.TYPE_IMAGE)) {
                msg = new WXMediaMessage();
                Bitmap source = null;
                // A caller-supplied bitmap takes priority; the URL is tried only when no bitmap is
                // given and the URL is not empty.
                if (shareInfo.getImgBitmap() != null) {
                    source = shareInfo.getImgBitmap();
                }
                if (source == null && !StringUtils.isEmpty(shareInfo.getImgUrl())) {
                    source = getBitmapByUrl(shareInfo.getImgUrl());
                }
                WXImageObject wximg = new WXImageObject(source);
                msg.mediaObject = wximg;
                // If no bitmap was found, source is null here, createScaledBitmap throws, and the
                // catch ends the share without sending.
                Bitmap target = Bitmap.createScaledBitmap(source, 32, 32, true);
                // The source is recycled only when it is neither the caller's bitmap nor the
                // bitmap the cache holds for that URL.
                if (source != shareInfo.getImgBitmap() && mLruCache.get(shareInfo.getImgUrl()) != source) {
                    source.recycle();
                }
                // needRecycle is true when scaling produced a new bitmap, so only the 32x32 copy
                // is freed after encoding.
                msg.thumbData = bmpToByteArray(target, target != source);

            } else if (shareInfo.getType().equals(ShareTypeEnum.TYPE_URL)) {
                WXWebpageObject wxurl = new WXWebpageObject();
                wxurl.webpageUrl = shareInfo.getUrl();
                // The link message is built around the webpage object. Unlike the image branch, it
                // simply has no thumbnail when no bitmap is found.
                msg = new WXMediaMessage(wxurl);
                msg.title = shareInfo.getTitle();
                msg.description = shareInfo.getContent();
                Bitmap source = null;
                if (shareInfo.getImgBitmap() != null) {
                    source = shareInfo.getImgBitmap();
                }
                if (source == null && !StringUtils.isEmpty(shareInfo.getImgUrl())) {
                    source = getBitmapByUrl(shareInfo.getImgUrl());
                }
                // A 32x32 scaled copy of the source bitmap becomes the thumbnail; only that copy
                // is recycled, so the caller's bitmap and a cached one stay usable.
                if (source != null) {
                    Bitmap thumb = Bitmap.createScaledBitmap(source, 32, 32, true);
                    msg.thumbData = bmpToByteArray(thumb, thumb != source);
                }
            }

            final SendMessageToWX.Req req = new SendMessageToWX.Req();
            // outTradeNo becomes the transaction id of the request.
            req.transaction = outTradeNo;
            req.message = msg;
            req.scene = scene;
            // Only the request is sent. The method returns null whatever the outcome, and
            // exceptions are only printed.
            mWxapi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getShareSdkId() {
        return 0;
    }

    /**
     * 从metadata中获取相应配置信息
     */
    private static String getStringFromMetaData(Context context, String key) {
        String string = "";
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none, so get throws and the catch logs a
            // warning. A missing key gives null. In both cases the empty default is returned.
            Object obj = applicationInfo.metaData.get(key);
            if (obj != null) {
                string = obj.toString();
            }
        } catch (Exception e) {
            Log.w("mqaw_sdk", "metadata exception");
        }
        return string;
    }


}
