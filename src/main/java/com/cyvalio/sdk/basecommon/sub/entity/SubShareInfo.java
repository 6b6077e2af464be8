/*
 * Mutable description of one share request, passed to ThirdShare.share. It holds a title, body
 * text, an image given as a URL or a Bitmap, a link URL, a share target and a share type. Every
 * field starts null and is filled only through its setter.
 */
package com.cyvalio.sdk.basecommon.sub.entity;

import android.graphics.Bitmap;

import com.cyvalio.sdk.basecommon.enums.ShareToEnum;
import com.cyvalio.sdk.basecommon.enums.ShareTypeEnum;

public class SubShareInfo {
    private String title;
    private String content;
    /**
     * The image can be given as a URL here or as a Bitmap on the next line; both may be set at
     * once, and this class does not choose between them.
     */
    private String imgUrl;
    private Bitmap imgBitmap;
    private String url;
    /**
     * shareTo and type are enums that stay null until set, so code that switches on them has to
     * handle null.
     */
    private ShareToEnum shareTo;
    private ShareTypeEnum type;

    public String getContent() {
        return content;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public ShareToEnum getShareTo() {
        return shareTo;
    }

    public String getTitle() {
        return title;
    }

    public ShareTypeEnum getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgBitmap(Bitmap imgBitmap) {
        this.imgBitmap = imgBitmap;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShareTo(ShareToEnum shareTo) {
        this.shareTo = shareTo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(ShareTypeEnum type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
