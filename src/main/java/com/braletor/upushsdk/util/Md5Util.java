/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as lowercase hex, two
 * characters per byte, for a 32-character result; any exception is logged and the method returns
 * null.
 */
package com.braletor.upushsdk.util;

import android.util.Log;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String source){
		String s = null;
        try {
            MessageDigest md = MessageDigest.getInstance( "MD5" );
            md.reset();
            md.update(source.getBytes("UTF-8"));
            byte[] md5Bytes = md.digest();
            s=toHex(md5Bytes);

        } catch (Exception e) {
            Log.e("SecureUtil", e.getMessage());
        }
		return s;
	}
	public static String toHex( byte[] bytes ){
        StringBuffer buf = new StringBuffer();
        for( int i = 0; i < bytes.length; i++ ){
            String hex;
            // Masking with 0xff turns a negative byte such as -1 into 255 ("ff"), and the loop
            // left-pads single digits, so 0x0a becomes "0a".
            for( hex = Integer.toHexString( 0xff & bytes[i] ); hex.length() < 2; hex = "0" + hex );
            buf.append( hex );
        }
        return buf.toString();
    }
}
