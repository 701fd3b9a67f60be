/*
 * Decrypts byte data with a static Blowfish key and returns it as a string. decryptToString calls
 * decrypt, which calls decryptBlocks. decryptBlocks first passes the input through
 * ByteDecoder.decode. It then decrypts the largest multiple of 8 bytes with
 * Blowfish/ECB/NoPadding, falling back to FallbackCipher if the algorithm is unavailable. Any
 * leftover tail bytes are XOR-masked instead. Any failure is printed and yields null.
 */
package com.wellebex.armo.sdk.common.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class LicenseCrypto {
	// Password (placeholder)
	private static byte[] key = {'R','E','P','L','A','C','E','_','W','I','T','H','_','K','E','Y'};



	private static byte[] cachedKey = null;

	private static SecretKeySpec keySpec = null;

	private static Cipher cipher = null;
    private static final Object lock = new Object();
	/**
	 * 解密并返回处理后的字符串集
	 */
	public static String decryptToString(byte[] b) {
		// A null salt leaves the current static key in place.
		byte[] result = decrypt(null, b);
		// Converts with the platform default charset.
		return (result != null) ? new String(result) : null;
	}

	/**
	 * 初始化解密参数
	 */
	private static void initCipher() throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		keySpec = new SecretKeySpec(key, "Blowfish");
		synchronized (lock) {
			cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
		}

	}

	/**
	 * 解密
	 */
	private static byte[] decrypt(byte[] salt, byte[] b) {
		setKey(salt);
		byte[] result = null;
		try {
			// Any exception from decoding or decryption is swallowed here, so the result stays
			// null.
			result = decryptBlocks(b);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Replaces the key used for decryption when one is given.
	 * 
	 * @param passwd
	 *            The new key, or null to keep the current one.
	 */
	private static void setKey(byte[] passwd) {
		if (passwd != null) {
			key = passwd;
		}

	}

	// 使用Blowfish算法
	private static byte[] decryptBlocks(byte[] b) throws InvalidKeyException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] m = ByteDecoder.decode(b);

		int len = m.length;
		// NoPadding accepts only whole 8-byte blocks: for 21 decoded bytes, total is 5, the first
		// 16 bytes are decrypted, and the last 5 are handled by the loop below.
		int total = m.length % 8;
		byte[] n = new byte[len - total];
		System.arraycopy(m, 0, n, 0, len - total);

		byte[] n2;
		try {
			// The cipher is rebuilt on every call, so a key replaced by setKey takes effect
			// immediately.
			initCipher();
			synchronized (lock) {
				n2 = cipher.doFinal(n);
			}
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			FallbackCipher bxor = new FallbackCipher();
			bxor.init(false, key);
			n2 = bxor.process(n);

		}

		// Trailing bytes that do not fill a whole block are only XOR-masked
		byte[] p = new byte[len];
		System.arraycopy(n2, 0, p, 0, n2.length);
		for (int i = total; i > 0; i--) {
			// i runs from total down to 1, covering indices len-total to len-1; for total 5 each
			// tail byte is XORed with 81.
			p[len - i] = (byte) (m[len - i] ^ (byte) (76 + total));
		}
		return p;

	}

	private static String licenseFileName = "client_license.dat"; // 许可文件名称

}
