package com.wellebex.armo.sdk.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Blowfish (ECB) decoding of licence files whose key the caller supplies.
 */
public class BlowFishAlgorithm {

	private final FallbackCipher cipher = new FallbackCipher();

	/**
	 * @param decrypt true to decode
	 * @param key the Blowfish key
	 */
	public void init(boolean decrypt, byte[] key) {
		cipher.init(!decrypt, key);
	}

	/**
	 * The decoded bytes as text, up to the first '\0' of the block padding.
	 */
	public String decryptString(byte[] data) {
		byte[] plain = cipher.process(data);
		int length = 0;
		while (length < plain.length && plain[length] != 0) {
			length++;
		}
		return new String(plain, 0, length, StandardCharsets.UTF_8);
	}
}
