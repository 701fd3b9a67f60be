package com.wellebex.winner.tools;

import Decoder.BASE64Encoder;

public class Des3Filter {

	public static Des3Filter des3Filter = new Des3Filter();

	public Des3Filter() {
	}

	public String encode(String str) {
		return new BASE64Encoder().encodeBuffer(Des3.encryptMode(str.getBytes()));
	}

}
