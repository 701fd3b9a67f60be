/*
 * Decrypts licence bytes with BlowFishAlgorithm, keyed by the given string's bytes, and returns
 * the result as text.
 */
package com.wellebex.armo.sdk.common.config;

import com.wellebex.armo.sdk.common.util.BlowFishAlgorithm;

public class LicenseReader {
	
	public LicenseReader(){
	}
	
	public String decodeLicenseFile(byte[] encKey, String encryptKey) throws Exception{
		
		BlowFishAlgorithm bfa = new BlowFishAlgorithm();
		// Uses the platform default charset; a null encryptKey throws NullPointerException.
		bfa.init(true, encryptKey.getBytes());
		String key = bfa.decryptString(encKey);
		return key;
	}

}
