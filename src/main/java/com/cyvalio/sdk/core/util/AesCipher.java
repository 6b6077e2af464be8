package com.cyvalio.sdk.core.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding. Every encrypt draws a fresh random 16-byte IV and puts
 * it in front of the ciphertext, so the output is IV + ciphertext and decrypt reads the IV back
 * from the first 16 bytes of the given range. The shared instance uses the same key text as
 * ManifestConfig.decryptAes; it protects the values ManifestConfig keeps in preferences and files
 * and is the cipher under RequestCipher.
 */
public class AesCipher {

    public static final String KEY = "AES_KEY_16_BYTES";
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final int IV_LENGTH = 16;

    private static AesCipher instance;

    private final SecretKeySpec keySpec;
    private final SecureRandom random = new SecureRandom();

    public AesCipher(byte[] key) {
        this.keySpec = new SecretKeySpec(key, "AES");
    }

    public static synchronized AesCipher getInstance() {
        if (instance == null) {
            try {
                instance = new AesCipher(KEY.getBytes("ASCII"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Returns IV + ciphertext, or null when the cipher fails.
     */
    public byte[] encrypt(byte[] data) {
        if (data == null) return null;
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts length bytes from offset (IV + ciphertext). Returns null when the range is too
     * short or the key, padding or data is wrong.
     */
    public byte[] decrypt(byte[] data, int offset, int length) {
        if (data == null || length <= IV_LENGTH) return null;
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(data, offset, IV_LENGTH));
            return cipher.doFinal(data, offset + IV_LENGTH, length - IV_LENGTH);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
