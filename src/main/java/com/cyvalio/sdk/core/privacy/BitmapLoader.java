package com.cyvalio.sdk.core.privacy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads an image file from local storage into a Bitmap.
 */
public class BitmapLoader {

    /**
     * Throws FileNotFoundException when there is no file at path, and IOException when the file is
     * not an image the platform can decode.
     */
    public static Bitmap loadBitmap(String path) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException("no image file at " + path);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("cannot decode image " + path);
        }
        return bitmap;
    }
}
