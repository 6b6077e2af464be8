/*
 * Merges every asset named mqaw_*.properties in one asset folder, or in the asset root when path
 * is null or empty, into a single Properties object. Each file's text is read through
 * AssetsUtils.loadPemFromAssetFile, and when two files define the same key, the one loaded later
 * wins.
 */
package com.cyvalio.sdk.basecommon.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class PropertUtil {

    public static Properties loadPropertiesFromAssets(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        Properties mergeProperties = new Properties();
        try {
            String[] fileNames = assetManager.list(path == null || path.isEmpty() ? "" : path);
            for (String fileName : fileNames) {
                if (fileName.endsWith(".properties") && fileName.startsWith("mqaw_")) {
                    String assetPath = path == null || path.isEmpty() ? fileName : path + "/" + fileName;
                    String pem = AssetsUtils.loadPemFromAssetFile(context, assetPath);
                    mergeProperties.load(new StringReader(pem));
                }
            }

        } catch (IOException e) {
            // An IOException stops the loop, but the properties merged so far are still returned;
            // a folder with no matching files yields an empty Properties.
            e.printStackTrace();
        }
        return mergeProperties;
    }
}
