package com.wellebex.winner.util.codec;

import com.cylelor.utilities.crypto.Base64Helper;

/**
 * Turns encrypted bytes into text that can travel in a request field (Base64, as DesCipher's
 * encryptDes writes it).
 */
public class Encoder {

    public String encode(byte[] data) {
        return Base64Helper.encodeBase64(data);
    }
}
