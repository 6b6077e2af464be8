package com.cyvalio.sdk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapCodec {

    /**
     * Returns null when the text is not valid Base64 or the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String bitmapStr){
        Bitmap result = null;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(bitmapStr, Base64.DEFAULT);
            result = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * PNG is lossless, so the quality 100 is ignored.
     */
    public String encodeBitmapBase64(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return base64String;
    }

    public static boolean ready = false;
}
