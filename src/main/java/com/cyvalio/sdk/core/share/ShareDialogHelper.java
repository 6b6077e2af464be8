/*
 * Serves as the SDK's share entry point. share checks a ShareInfo, then either hands it to the
 * Android system chooser (in the Hong Kong region or when there is no app config under key "5") or
 * opens a bottom grid sheet whose items route to the WeChat, TapTap or Facebook bridges. On the
 * system path, shareText, shareTextChooser and shareImage wrap an ACTION_SEND intent in a chooser,
 * and images are first stored in MediaStore to get a URI. A shared LruCache backs loadBitmap and
 * ImageLoadTask, which fetch images over HTTP; ImageLoadTask then shares its result. One lazily
 * created instance is reached through getInstance.
 */
package com.cyvalio.sdk.core.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.AssetsUtils;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.basecommon.enums.ShareToEnum;
import com.cyvalio.sdk.basecommon.enums.ShareTypeEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubShareInfo;
import com.cyvalio.sdk.core.config3.SdkConfig;
import com.cyvalio.sdk.core.common.AppConfig;
import com.cyvalio.sdk.core.privacy.ToastUtils;
import com.cyvalio.sdk.core.types.Region;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.util.MessageUtil;
import com.cyvalio.sdk.core.bridge.TapBridge;
import com.cyvalio.sdk.entity.ShareInfo;
import com.cyvalio.sdk.listener.ShareResultListener;
import com.cyvalio.sdk.v2.widget.dialog.bottomsheet.BottomSheet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialogHelper {

    public static ShareDialogHelper instance;

    public synchronized static ShareDialogHelper getInstance() {
        if (instance == null) {
            instance = new ShareDialogHelper();
        }
        return instance;
    }

    public void share(Activity activity, ShareInfo shareInfo, ShareResultListener resultListener) {
        // The appId of this config is passed to WeiXinShareBridge.init below; if the entry is
        // missing, every share takes the system chooser path.
        AppConfig appConfig = SdkConfig.appConfigs.get("5");

        // The type must be present before any branch, because both paths compare it with equals. A
        // null ShareInfo or an empty type ends with a toast and no listener callback.
        if (shareInfo == null || StringUtils.isEmpty(shareInfo.getType())) {
            Toast.makeText(activity, "分享信息不完整", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without the WeChat config (or in the Hong Kong region) fall back to the system share sheet
        if (SdkConfig.region.equals(Region.HONG_KONG) || appConfig == null) {
            // Branches are tried in order. Type "2" with a URL shares the URL as text, while type
            // "2" with an empty URL but content "hi" skips the next two branches and opens the
            // chooser with "hi".
            if (shareInfo.getType().equals("2") && !StringUtils.isEmpty(shareInfo.getUrl())) {
                shareText(activity, shareInfo.getUrl());
            } else if (shareInfo.getType().equals("1") && (shareInfo.getImgBitmap() != null || !StringUtils.isEmpty(shareInfo.getImgUrl()))) {
                shareImageWithUrl(activity, shareInfo.getImgBitmap(), shareInfo.getImgUrl());
            } else if (shareInfo.getType().equals("1") && !StringUtils.isEmpty(shareInfo.getContent())) {
                shareText(activity, shareInfo.getContent());
            } else {
                if (!StringUtils.isEmpty(shareInfo.getContent())) {
                    shareTextChooser(activity, shareInfo.getContent());
                } else {
                    Toast.makeText(activity, "分享信息不完整", Toast.LENGTH_SHORT).show();
                }
            }
            return;
        }

        // appConfig is non-null here, because a null config returned above. If the WeChat module
        // is absent, WeiXinShareBridge.init receives this JSON and does nothing.
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("appId", appConfig.getAppId());
        } catch (Exception e) {
            Logger.e("wxLoginF error." + e.getMessage());
        }

        WeiXinShareBridge.getInstance().init(activity, extInfo.toString(), null);

        // One timestamp id is taken when the sheet opens and is passed to whichever WeChat or
        // Facebook share the user picks.
        String shareId = "" + System.currentTimeMillis();

        BottomSheet.BottomGridSheetBuilder builder = new BottomSheet.BottomGridSheetBuilder(activity);
        // Item tags: 0 WeChat session, 1 WeChat timeline, 2 WeChat favorite, 3 TapTap, 5 Facebook
        builder.setOnSheetItemClickListener((dialog, itemView) -> {
                    // The sheet is dismissed before routing, so it closes even when the chosen
                    // bridge does nothing.
                    dialog.dismiss();
                    int tag = (int) itemView.getTag();

                    // A new SubShareInfo is built on each click from the captured shareInfo, so
                    // its fields are read at click time, not when the sheet opened.
                    SubShareInfo subShareInfo = new SubShareInfo();
                    subShareInfo.setTitle(shareInfo.getTitle());
                    subShareInfo.setContent(shareInfo.getContent());
                    subShareInfo.setImgBitmap(shareInfo.getImgBitmap());
                    subShareInfo.setImgUrl(shareInfo.getImgUrl());
                    subShareInfo.setUrl(shareInfo.getUrl());

                    // Type "1" maps to image, "2" maps to URL, and any other value maps to text,
                    // the same codes the fallback branches test.
                    if (shareInfo.getType().equals("1")) {
                        subShareInfo.setType(ShareTypeEnum.TYPE_IMAGE);
                    } else if (shareInfo.getType().equals("2")) {
                        subShareInfo.setType(ShareTypeEnum.TYPE_URL);
                    } else {
                        subShareInfo.setType(ShareTypeEnum.TYPE_TEXT);
                    }

                    if (tag == 0) {
                        subShareInfo.setShareTo(ShareToEnum.WX_SCENE_SESSION);
                    } else if (tag == 1) {
                        subShareInfo.setShareTo(ShareToEnum.WX_SCENE_TIMELINE);
                    } else if (tag == 2) {
                        subShareInfo.setShareTo(ShareToEnum.WX_SCENE_FAVORITE);
                    } else if (tag == 3) {
                        // TapTap gets its own JSON of title, content and imgUrl instead of the
                        // SubShareInfo. Like the Facebook branch, it returns before
                        // resultListener.onClick.
                        JSONObject extInfo1 = new JSONObject();
                        try {
                            extInfo1.put("title", shareInfo.getTitle());
                            extInfo1.put("content", shareInfo.getContent());
                            extInfo1.put("imgUrl", shareInfo.getImgUrl());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        TapBridge.getInstance().share(activity, extInfo1.toString());
                        return;
                    } else if (tag == 5) {
                        ToastUtils.showNormalToast("tag:" + tag + ", content:" + itemView.toString());
                        FacebookShareBridge.getInstance().share(activity, subShareInfo, shareId);
                        return;
                    }

                    // Reached for tags 0 to 2 and for any tag not handled above; for those other
                    // tags, shareTo is left unset.
                    WeiXinShareBridge.getInstance().share(activity, subShareInfo, shareId);

                    // onClick fires right after the WeChat share call returns, whatever that call
                    // did.
                    if (resultListener != null) {
                        resultListener.onClick();
                    }
                }
        ).setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onCancel();
                }
            }
        });
        // The sheet items depend on region: Facebook alone in Hong Kong, otherwise WeChat session,
        // WeChat timeline and TapTap.
        if (SdkConfig.region.equals(Region.HONG_KONG)) {
            builder.addItem(ResUtil.getResId(activity, "R.drawable.mqaw_icon_more_operation_share_facebook"), "Facebook", 5, 0);
        } else {
            builder.addItem(ResUtil.getResId(activity, "R.drawable.mqaw_icon_more_operation_share_friend"), "分享到微信", 0, 0)
                    .addItem(ResUtil.getResId(activity, "R.drawable.mqaw_icon_more_operation_share_moment"), "分享到朋友圈", 1, 0)
                    .addItem(ResUtil.getResId(activity, "R.drawable.mqaw_icon_more_operation_share_taptap"), "分享到TapTap", 3, 0)
            ;
        }
        builder.build().show();
    }

    /**
     * Wraps an ACTION_SEND text/plain intent in a chooser titled from the mqaw_share_title string
     * resource; nothing starts when activity is null.
     */
    public final void shareText(Activity activity, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        String title = MessageUtil.getString(activity, ResUtil.getResId(activity, "R.string.mqaw_share_title"));

        if (activity != null) {
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    /**
     * Builds the same chooser as shareText; share uses it as the last fallback, when only content
     * is available.
     */
    public final void shareTextChooser(Activity activity, String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");

        String title = MessageUtil.getString(activity, ResUtil.getResId(activity, "R.string.mqaw_share_title"));

        if (activity != null) {
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    /**
     * sizeOf returns each bitmap's byte count, so the capacity given to LruCache is measured in
     * bytes, not entries. loadBitmap and ImageLoadTask both write to this cache.
     */
    public LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(100) {
        @Override
        public int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * A null bitmap returns without opening any chooser; only the bitmap is passed on to
     * shareImage.
     */
    public final void shareImageWithUrl(Activity activity, Bitmap imageBitmap, String imageUrl) {
        if (imageBitmap == null) {
            return;
        }
        shareImage(activity, imageBitmap);
    }

    public final void shareImage(Activity activity, Bitmap imageBitmap) {
        // The bitmap is stored in MediaStore first because EXTRA_STREAM carries a URI that the
        // receiving app opens. A failed insert gives a null URI, which is still put into the
        // intent.
        Uri imageUri = saveBitmapToUri(activity, imageBitmap);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        String title = MessageUtil.getString(activity, ResUtil.getResId(activity, "R.string.mqaw_share_title"));

        if (activity != null) {
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    public final Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap to the shared image collection under the title "Image" and
        // returns its content URI as a string, or null on failure.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Image", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Checks bitmapCache first and fetches over HTTP on a miss. Any exception, including the
     * NullPointerException LruCache throws for a null key, is printed and yields null.
     */
    public final Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = bitmapCache.get(url);
            if (bitmap == null) {
                bitmap = AssetsUtils.getHttpBitmap(url);
            }

            if (bitmap != null) {
                // This also runs on a cache hit, storing the same bitmap again under its URL.
                bitmapCache.put(url, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * doInBackground fetches on a worker thread, and onPostExecute passes the result to shareImage
     * on the main thread. execute must receive the URL as its first argument.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        public Activity activity;
        public String imageUrl;

        public ImageLoadTask(Activity activity, String imageUrl) {
            this.activity = activity;
            this.imageUrl = imageUrl;
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                // Only the first URL given to execute is fetched and cached.
                bitmap = AssetsUtils.getHttpBitmap(urls[0]);
                if (bitmap != null) {
                    bitmapCache.put(urls[0], bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            shareImage(activity, bitmap);
        }
    }
}
