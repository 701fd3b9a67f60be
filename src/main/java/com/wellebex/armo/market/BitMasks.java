/*
 * Static helpers that cut an int code into its top four bits, its high byte or its low byte by
 * bitwise AND, e.g. maskHighByte(0x1234) is 0x1200.
 */
package com.wellebex.armo.market;

/**
 * <b>作用: </b>	 屏蔽证券分类的掩码定义
 */

public class BitMasks {
	
	static public int maskMarket(int code) {
		return code & 0xf000;
	}
	
	static public int maskLowByte(int code) {
		return code & 0x00ff;
	}
	
	static public int maskHighByte(int code) {
		return code & 0xff00;
	}


}
