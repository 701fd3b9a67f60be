package com.wellebex.armo.sdk.common.util;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Blowfish in ECB mode without the platform's cipher provider, for when it offers no Blowfish.
 */
public class FallbackCipher {

	private final BlowfishEngine engine = new BlowfishEngine();

	public void init(boolean forEncryption, byte[] key) {
		engine.init(forEncryption, new KeyParameter(key));
	}

	/**
	 * Processes whole 8-byte blocks; a trailing part shorter than a block is left out.
	 */
	public byte[] process(byte[] data) {
		int blockSize = engine.getBlockSize();
		byte[] result = new byte[data.length - data.length % blockSize];
		for (int offset = 0; offset < result.length; offset += blockSize) {
			engine.processBlock(data, offset, result, offset);
		}
		return result;
	}
}
