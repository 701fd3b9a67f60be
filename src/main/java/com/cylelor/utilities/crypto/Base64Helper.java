package com.cylelor.utilities.crypto;

public class Base64Helper {

    public static String encodeBase64(byte input[]) {
        return new String(org.a.d.a.a_2.a(input)).toString();
    }

}
