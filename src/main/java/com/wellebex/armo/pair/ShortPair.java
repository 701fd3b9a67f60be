/*
 * Holds two shorts, given directly or read with NumberCodec.readShort from two consecutive 2-byte
 * slots of a buffer. It has no setters, so the values are fixed after construction.
 */
package com.wellebex.armo.pair;

import com.wellebex.armo.codec.NumberCodec;

import java.io.Serializable;

public class ShortPair implements Serializable
{

	private short first;
	private short second;
	
	
	public ShortPair(short first, short second) {
		super();
		this.first = first;
		this.second = second;
	}
	
	public ShortPair(byte[] buffer,int offset)
	{
		first = NumberCodec.readShort(buffer, offset);
		second = NumberCodec.readShort(buffer, offset + 2 );
	}
	
	public short getFirst() {
		return first;
	}
	public short getSecond() {
		return second;
	}
	

}
