/*
 * Encrypts a string's default-charset bytes with DesCipher and returns the result encoded as text
 * by Encoder.
 */
package com.wellebex.winner.util;

import com.wellebex.winner.util.codec.Encoder;

public class CipherHelper {
    public static CipherHelper instance = new CipherHelper();
    public static final CipherHelper INSTANCE = instance;

    public String encrypt(String data) {
        byte[] encryptResult = DesCipher.encrypt(data.getBytes());
        Encoder encoder = new Encoder();
        return encoder.encode(encryptResult);
    }
}
