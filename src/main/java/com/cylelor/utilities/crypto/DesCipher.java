/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * text through Base64Helper. The key is static state, so setKey must run before encryptDes, and
 * every later call uses the last key set.
 */
package com.cylelor.utilities.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本类完成DES CBC PKCS5Padding ENC 加密功能
 */
public class DesCipher {

    private static byte[] key;
    // 用于Base64编码的字符集
    private static final char[] alphabet = ("ABCDEFGH"
            + "IJKLMNOP" + "QRSTUVWX" + "YZabcdef" + "ghijklmn"
            + "opqrstuv" + "wxyz0123" + "456789+/" + "=").toCharArray();

    // 直接设置为8字节
    private static byte[] iv = { 1, 2, 3, 4, 5, 6, 7, 8 };

    // 设置key
    public static void setKey(String dk) {
        // The key bytes come from the platform default charset; DES takes an 8-byte key, and a key
        // of another length is rejected when the cipher is initialised.
        key = dk.getBytes();
    }

    // 加密动作
    public static String encryptDes(String dv)
        throws InvalidAlgorithmParameterException, InvalidKeyException,
        NoSuchAlgorithmException, BadPaddingException,
        IllegalBlockSizeException, NoSuchPaddingException {

        IvParameterSpec ivp = new IvParameterSpec(iv);
        SecretKeySpec keySpec = new SecretKeySpec(key, "DES");

        Cipher encryptCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        encryptCipher.init(Cipher.ENCRYPT_MODE, keySpec, ivp);
        // Padding always adds 1 to 8 bytes, so a 5-byte input gives 8 bytes of ciphertext and an
        // 8-byte input gives 16.
        byte[] epk = encryptCipher.doFinal(dv.getBytes());

        return Base64Helper.encodeBase64(epk);
    }

}
