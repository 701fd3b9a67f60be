/*
 * Builds DES-encrypted tokens from plain text joined with "|" and ending in the current epoch
 * milliseconds, so tokens built at different times differ. Both methods return "" when encryption
 * fails and log the error.
 */
package com.cylelor.utilities.level2.core;

import android.content.Context;
import android.util.Log;

import com.cylelor.utilities.crypto.DesCipher;
import com.cylelor.utilities.device.DeviceInfo;

import java.text.MessageFormat;

public class ActiveToken {
	
	private static final String logTag = ActiveToken.class.getSimpleName();

	public static String buildToken(Context context) {
		String account = DeviceInfo.getUserTelephone(context);
		
		long currentTime = System.currentTimeMillis();

		// A null telephone becomes the text "null" in this string.
		String plainText = account + "|" + currentTime;

		String token = "";
		try {
			token = DesCipher.encryptDes(plainText);
		} catch (Exception e) {
			Log.e(logTag, MessageFormat.format(
					"Encounter error \"{0}\" in Level2ActiveToken.buildToken with parameter \"{1}\"", 
					e.getMessage() == null ? "" : e.getMessage(), plainText));
		}

		return token;
	}
	
	public static String buildTokenWithParts(Context context, String p1, String p2) {
		// The text is built before the null check; with p1 "a" and p2 "b" it is "a|b|" followed by
		// the milliseconds.
		String plainText = p1 + "|" + p2 + "|" + System.currentTimeMillis();
		String token = "";
		
		// If either part is null, the method returns "" without encrypting.
		if(p1 == null || p2 == null){
			return token;
		}
		
		try {
			token = DesCipher.encryptDes(plainText);
		} catch (Exception e) {
			Log.e(logTag, MessageFormat.format(
					"Encounter error \"{0}\" in Level2ActiveToken.buildToken with parameter \"{1}\"", 
					e.getMessage() == null ? "" : e.getMessage(), plainText));
		}

		return token;
	}
}
