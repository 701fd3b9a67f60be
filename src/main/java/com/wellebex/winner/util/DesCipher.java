/*
 * Encrypts bytes with a DESede key that is loaded once, at class initialization, from a raw
 * resource.
 */
package com.wellebex.winner.util;

import com.cylelor.app.activitystack.R;
import com.wellebex.winner.application.base.WinnerApplication;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {

    private static SecretKey secretKey;

    static {
        InputStream is = null;
        try {
            is = WinnerApplication.getInstance().getResources().openRawResource(R.raw.security);
            // The buffer is sized by available() and filled by a single read; if that read yields
            // nothing or throws, secretKey stays null.
            byte[] keyStream = new byte[is.available()];
            if (is.read(keyStream) > 0) {
                secretKey = new SecretKeySpec(keyStream, "DESede");
            }
        } catch (IOException e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 使用DESede密钥加密, 失败时返回null
     */
    public static byte[] encrypt(byte[] message) {
        try {
            Cipher cipher;
            // Only the algorithm is named, so mode and padding are the provider's defaults.
            cipher = Cipher.getInstance("DESede");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(message);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {

        } catch (Exception e) {
        }

        // Reached after any exception from getInstance, init or doFinal.
        return null;
    }

}
