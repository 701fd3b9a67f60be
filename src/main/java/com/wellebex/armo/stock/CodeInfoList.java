/*
 * Extends the 20-byte CodeInfo block with a 4-byte count and count IntPair entries of 8 bytes
 * each.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.NumberCodec;

public class CodeInfoList extends CodeInfo
{
	private int count ;
	private IntPair[] items;
	
	
	public void setItems(IntPair[] items) {
		this.items = items;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	@Override
	public int getLength() {
		// 20 base bytes + 4 for the count + 8 per item; count 3 gives 48.
		return 24 + count * 8;
	}
	
	
	
	@Override
	public byte[] toByteArray() {
		
		byte[] value = super.toByteArray();
		byte[] bytes = new byte[value.length + 4+ count * 8] ;
		
		System.arraycopy(value, 0, bytes, 0, value.length) ;
		int off = value.length + 0;
		System.arraycopy(NumberCodec.intToBytes(count), 0, bytes, off, 4) ;
		off += 4 ; 
		// items must hold at least count entries; setCount and setItems are separate calls, so
		// both must be set to agree.
		for(int i = 0; i < count; i++){
			byte[] b = items[i].toBytes() ;
			System.arraycopy(b, 0, bytes, off, 8) ;
			off += 8;
		}
		
		return bytes ;
	}
	

}
