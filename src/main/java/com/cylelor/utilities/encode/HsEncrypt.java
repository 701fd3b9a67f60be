package com.cylelor.utilities.encode;

import android.content.Context;

import com.cylelor.utilities.crypto.StringCipher;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's cipher ({@link StringCipher}) for bundled resources and written logs.
 */
public class HsEncrypt {

    /**
     * The bundled raw resource, deciphered.
     */
    public static InputStream decodeResourceReturnInputSource(Context context, int resId) {
        return StringCipher.openStream(context, resId);
    }

    /**
     * The text enciphered (unchanged while no key is set).
     */
    public static String encode(String text) {
        return new String(StringCipher.encode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
