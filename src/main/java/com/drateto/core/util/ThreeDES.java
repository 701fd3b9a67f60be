package com.drateto.core.util;

import com.drateto.core.AppInfo;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede, ECB, PKCS5 padding) for the sign-in to the auth server: the request is
 * encrypted and the answer decrypted with the same key. The 24-byte key is the app key the SDK was
 * given (AppInfo.appKey, UTF-8), cut or zero-padded to 24 bytes, so only an auth server that knows
 * the app key reads the request and writes the answer.
 */
public class ThreeDES {

    private static final String ALGORITHM = "DESede";
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
    private static final int KEY_LENGTH = 24;

    private final SecretKeySpec key;

    public ThreeDES() {
        byte[] keyBytes = new byte[KEY_LENGTH];
        byte[] appKey = (AppInfo.appKey == null ? "" : AppInfo.appKey).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(appKey, 0, keyBytes, 0, Math.min(appKey.length, KEY_LENGTH));
        key = new SecretKeySpec(keyBytes, ALGORITHM);
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
