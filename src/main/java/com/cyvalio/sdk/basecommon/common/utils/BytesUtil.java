package com.cyvalio.sdk.basecommon.common.utils;

/**
 * Byte helper for the packed asset bundle (AssetsUtils).
 */
public class BytesUtil {

    /**
     * The bundle's own encoding is not reproduced in this project: the bytes are handed back as
     * they were read, so only a bundle stored as a plain zip can be read by AssetsUtils.
     */
    public static byte[] fmEncryption(byte[] src) {
        return src;
    }
}
