/*
 * Builds encrypted tokens by joining fields with "|", appending the current time in milliseconds
 * and passing the text through DesCipher.encryptDes; an encryption failure is logged and gives an
 * empty string.
 */
package com.cylelor.utilities.level2.api;

import android.content.Context;
import android.util.Log;

import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.user.UserInfoUtils;

import java.text.MessageFormat;

/**
 * Build level2 active token
 */
public class Level2ActiveToken {

    private static final String TAG = Level2ActiveToken.class.getSimpleName();

    /**
     * Build active token
     */
    public static String buildToken(Context context) {
        // The plain text is the login phone, a pipe, then the millisecond clock, so calls made at
        // different times encrypt different input.
        String beforeEncrypt = UserInfoUtils.getLoginPhone(context) + "|" + System.currentTimeMillis();
        String token = "";
        try {
            token = DesCipher.encryptDes(beforeEncrypt);
        } catch (Exception e) {
            Log.e(TAG, MessageFormat.format("Encounter error \"{0}\" in Level2ActiveToken.buildToken with parameter \"{1}\"",
                    e.getMessage() == null ? "" : e.getMessage(), beforeEncrypt));
        }
        return token;
    }

    public static String buildPayToken(Context context, String clientId, String password) {

        String beforeEncrypt =  clientId + "|" + password + "|" + System.currentTimeMillis();

        String token = "";

        // Encrypts only when both clientId and password are non-null; otherwise the empty token is
        // returned.
        if(clientId != null && password != null) {
            try {
                token = DesCipher.encryptDes(beforeEncrypt);
            } catch (Exception e) {
                Log.e(TAG, MessageFormat.format("Encounter error \"{0}\" in Level2ActiveToken.buildToken",
                        e.getMessage() == null ? "" : e.getMessage()));
            }
        }
        return token;

    }
}
