/*
 * Encrypts a string's default-charset bytes through DesCipher and returns them Base64-encoded;
 * des3Filter holds a shared instance.
 */
package com.wellebex.winner.tools;

import android.util.Base64;

import com.wellebex.winner.util.DesCipher;

public class Des3Filter {

	public static Des3Filter des3Filter = new Des3Filter();

	public Des3Filter() {
	}

	public String encode(String str) {
		return Base64.encodeToString(DesCipher.encrypt(str.getBytes()), Base64.DEFAULT);
	}

}
