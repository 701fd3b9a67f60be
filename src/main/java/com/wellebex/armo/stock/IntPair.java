/*
 * Holds two ints fixed at construction and serializes them as 8 bytes, first then second, each via
 * NumberCodec.intToBytes; CodeInfoList writes these bytes as its items.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.NumberCodec;

public class IntPair 
{

	private int first;
	private int second;
	
	
	public IntPair(int first, int second) {
		super();
		this.first = first;
		this.second = second;
	}
	
	
	public int getFirst() {
		return first;
	}
	public int getSecond() {
		return second;
	}
	public byte[] toBytes(){
		byte[] bytes = new byte[8];
		System.arraycopy(NumberCodec.intToBytes(first), 0, bytes, 0, 4);
		System.arraycopy(NumberCodec.intToBytes(second), 0, bytes, 4, 4);
		return bytes;
	}
	

}
