package com.cyvalio.sdk.core.util;

/**
 * The cipher of the wire format: HttpClient encrypts each request body with it before gzipping,
 * and decrypts each gunzipped answer. The server side uses the same class. It is the shared
 * AesCipher (AES/CBC/PKCS5Padding, IV in front of the ciphertext).
 */
public class RequestCipher {

    private static RequestCipher instance;

    private final AesCipher aesCipher;

    public RequestCipher(AesCipher aesCipher) {
        this.aesCipher = aesCipher;
    }

    public static synchronized RequestCipher getInstance() {
        if (instance == null) {
            instance = new RequestCipher(AesCipher.getInstance());
        }
        return instance;
    }

    /**
     * Returns null when data is null or the cipher fails.
     */
    public byte[] encrypt(byte[] data) {
        return aesCipher.encrypt(data);
    }

    /**
     * Returns null when data is null, too short, or does not decrypt.
     */
    public byte[] decrypt(byte[] data) {
        if (data == null) return null;
        return aesCipher.decrypt(data, 0, data.length);
    }
}
