/*
 * Turns bytes into a String through a new ByteCipher per call, initialised with flag true and the
 * secret's default-charset bytes.
 */
package com.wellebex.armo.sdk.common.config;

import com.wellebex.armo.sdk.common.util.ByteCipher;

public class SecretCodec {

    public String encrypt(byte[] bytes, String secretKey) {
        ByteCipher byteCipher = new ByteCipher();
        byteCipher.init(true, secretKey.getBytes());
        return byteCipher.process(bytes);
    }

}
