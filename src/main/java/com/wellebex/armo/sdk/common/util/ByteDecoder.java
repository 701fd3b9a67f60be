package com.wellebex.armo.sdk.common.util;

import java.util.Base64;

/**
 * Turns a licence file's text (Base64, line breaks allowed) into its bytes.
 */
public class ByteDecoder {

	public static byte[] decode(byte[] text) {
		return Base64.getMimeDecoder().decode(text);
	}
}
