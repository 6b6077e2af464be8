/*
 * Serializable record of an image's URL, local path, title and checked flag. The bitmap is
 * transient, so serialization drops it, and getBitmap reloads it from path on the first call after
 * that.
 */
package com.cyvalio.sdk.core.privacy;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.Serializable;

public class ImageItem implements Serializable {
    public static final long serialVersionUID = 1L;

    public String url;

    public String path;

    public String title;

    public boolean checked = false;

    public transient Bitmap bitmap;


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }


    /**
     * Loads the bitmap from path once and caches it. On IOException it logs and returns null, and
     * since the field stays null, the next call tries the load again.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            try {
                bitmap = BitmapLoader.loadBitmap(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
