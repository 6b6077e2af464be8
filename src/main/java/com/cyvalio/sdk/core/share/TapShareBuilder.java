package com.cyvalio.sdk.core.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Builds a share to the TapTap app: title, text, the game's TapTap store id and images.
 */
public class TapShareBuilder {

    public static final String TAPTAP_PACKAGE = "com.taptap";

    public String title;
    public String content;
    public String extraInfo;
    public String appId;
    public String extraData;
    public ArrayList<Uri> imageUris = new ArrayList<>();

    public TapShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TapShareBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public TapShareBuilder setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public TapShareBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TapShareBuilder setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public TapShareBuilder setImageUris(ArrayList<Uri> imageUris) {
        this.imageUris = imageUris == null ? new ArrayList<Uri>() : imageUris;
        return this;
    }

    public TapShare build() {
        return new TapShare(this);
    }

    public static class TapShare {
        public final TapShareBuilder params;

        public TapShare(TapShareBuilder params) {
            this.params = params;
        }

        /**
         * Hands the share to the TapTap app; without it a toast says so.
         */
        public void share(Activity activity) {
            Intent intent;
            if (params.imageUris.size() > 1) {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, params.imageUris);
                intent.setType("image/*");
            } else if (params.imageUris.size() == 1) {
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, params.imageUris.get(0));
                intent.setType("image/*");
            } else {
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
            }
            intent.setPackage(TAPTAP_PACKAGE);
            intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
            intent.putExtra(Intent.EXTRA_TEXT, params.content);
            intent.putExtra("app_id", params.appId);
            intent.putExtra("extra_info", params.extraInfo);
            intent.putExtra("extra_data", params.extraData);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "未安装TapTap", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
