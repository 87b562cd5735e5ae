/*
 * Each public encrypt/decrypt pair wraps the two private workers with a fixed seed string, and the
 * seed alone picks the AES key. Text must therefore be decrypted through the same pair that
 * encrypted it. Both workers catch every exception and return null, which callers must treat as
 * failure.
 */
package com.zeus.core.impl.crypto;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a random IV put before the cipher text, written as URL-safe Base64, so every
 * output matches [0-9a-zA-Z_=-]. Each key type has its own key; decrypt returns null when the
 * text is not one of ours.
 */
public final class CryptoHelper {
    /**
     * PKCS5 padding rounds the body up to whole 16-byte blocks, adding a full block when the input
     * is already aligned.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Decoding must use the same flags, or the - and _ characters of the URL-safe alphabet would
     * not decode.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    private static final String KEY_DEFAULT = "zeus.core.default";
    private static final String KEY_FALLBACK = "zeus.core.fallback";
    private static final String KEY_A = "zeus.core.type_a";
    private static final String KEY_B = "zeus.core.type_b";
    private static final String KEY_C = "zeus.core.type_c";

    private CryptoHelper() {
    }

    /**
     * SHA-256 gives 32 bytes and only the first 16 are used, so the result is a 128-bit AES key
     * that is the same for the same seed on every run.
     */
    private static SecretKeySpec key(String seed) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    private static String encrypt(String plainText, String seed) {
        if (plainText == null) {
            return null;
        }
        try {
            // A fresh random IV on each call means encrypting the same text twice gives different
            // output, so outputs cannot be compared for equality.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the cipher text. For a 5-byte input that is 16 + 16
            // bytes, which Base64 writes as 44 characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, FLAGS);
        } catch (Exception e) {
            return null;
        }
    }

    private static String decrypt(String cipherText, String seed) {
        // Null and empty input both return null immediately.
        if (TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            // trim drops surrounding whitespace before decoding.
            byte[] data = Base64.decode(cipherText.trim(), FLAGS);
            // Data no longer than the IV holds no cipher block, so it is rejected before the
            // cipher runs.
            if (data.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(data, 0, 16));
            // A wrong key or damaged data usually fails the padding check and throws, and the
            // catch turns that into null.
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(String plainText) {
        return encrypt(plainText, KEY_DEFAULT);
    }

    public static String decrypt(String cipherText) {
        return decrypt(cipherText, KEY_DEFAULT);
    }

    /**
     * For values written with the older key (the UUID2 file).
     */
    public static String decryptFallback(String cipherText) {
        return decrypt(cipherText, KEY_FALLBACK);
    }

    public static String encryptTypeA(String plainText) {
        return encrypt(plainText, KEY_A);
    }

    public static String decryptTypeA(String cipherText) {
        return decrypt(cipherText, KEY_A);
    }

    public static String encryptTypeB(String plainText) {
        return encrypt(plainText, KEY_B);
    }

    public static String decryptTypeB(String cipherText) {
        return decrypt(cipherText, KEY_B);
    }

    public static String encryptTypeC(String plainText) {
        return encrypt(plainText, KEY_C);
    }

    public static String decryptTypeC(String cipherText) {
        return decrypt(cipherText, KEY_C);
    }
}
