package com.cylelor.utilities.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Cipher of the app's bundled files and stored strings: each byte is XORed with the key, cycled.
 * The key is the content of the bundled key file (setKey); while no key is set, bytes pass
 * unchanged.
 */
public class StringCipher {

    private static byte[] key = new byte[0];

    public static void setKey(byte[] bytes) {
        key = bytes == null ? new byte[0] : bytes.clone();
    }

    private static byte[] apply(byte[] data, byte[] cipherKey) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = cipherKey.length == 0 ? data[i] : (byte) (data[i] ^ cipherKey[i % cipherKey.length]);
        }
        return out;
    }

    /**
     * Enciphers (or, applied again, deciphers) the bytes with the key.
     */
    public static byte[] encode(byte[] data) {
        return apply(data, key);
    }

    /**
     * The text enciphered with the given key, as Base64 without line breaks.
     */
    public static String encrypt(String text, String textKey) {
        byte[] data = apply(text.getBytes(StandardCharsets.UTF_8), textKey.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * The bundled raw resource, deciphered.
     */
    public static InputStream openStream(Context context, int resId) {
        InputStream in = context.getResources().openRawResource(resId);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return new ByteArrayInputStream(encode(bytes.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the content is already read
            }
        }
    }

    public static InputStream openRawResource(Context context, int resId) {
        return openStream(context, resId);
    }
}
