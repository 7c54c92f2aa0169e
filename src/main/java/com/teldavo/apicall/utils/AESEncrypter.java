package com.teldavo.apicall.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over Base64 text with the configured key (its UTF-8 bytes, cut or
 * zero-padded to 16), and the SHA-1 checksum of the request parameters.
 */
public class AESEncrypter {
    private final SecretKeySpec keySpec;

    public AESEncrypter(String key) throws Exception {
        // Key bytes past 16 are dropped and shorter keys are zero-padded, so keys sharing their
        // first 16 bytes encrypt alike. A null key throws.
        keySpec = new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public String encrypt(String plainText) throws Exception {
        // A new Cipher per call, since an instance keeps state between init and doFinal. Both
        // sides must use this same transformation and key derivation.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        // NO_WRAP keeps the Base64 on one line with no inserted newlines.
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public String decrypt(String encryptedText) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec);
        // DEFAULT accepts wrapped or unwrapped Base64. A wrong key or damaged text makes doFinal
        // throw.
        return new String(cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    /**
     * Lower-case hex SHA-1 of the UTF-8 text.
     */
    public static String getSHA1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // %02x keeps leading zeros: byte 0x0a becomes "0a", so the result is always 40
            // characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
