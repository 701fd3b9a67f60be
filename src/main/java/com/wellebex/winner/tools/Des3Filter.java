package com.wellebex.winner.tools;

import android.util.Base64;

public class Des3Filter {

	public static Des3Filter des3Filter = new Des3Filter();

	public Des3Filter() {
	}

	public String encode(String str) {
		return Base64.encodeToString(Des3.encryptMode(str.getBytes()), Base64.DEFAULT);
	}

}
