/*
 * Turns a byte array into Base64 text via Apache Commons Codec.
 */
package com.cylelor.utilities.crypto;

public class Base64Helper {

    public static String encodeBase64(byte input[]) {
        return new String(org.apache.commons.codec.binary.Base64.encodeBase64(input)).toString();
    }

}
