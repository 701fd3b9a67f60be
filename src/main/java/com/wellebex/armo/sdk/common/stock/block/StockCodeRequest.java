/*
 * Builds a request payload of 16-bit codes. Codes are kept in the order they were added and are
 * packed as a type field, a count field, then each code, two bytes apiece.
 */
package com.wellebex.armo.sdk.common.stock.block;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;

import java.util.ArrayList;
import java.util.List;

public class StockCodeRequest implements Packable{
	private short type  = 0 ;
	List<Short> codes = null;
	
	public StockCodeRequest() {
		codes = (List<Short>) new ArrayList<Short>();
	}
	
	public void addCode(short code) {
		codes.add(code);
	}
	
	@Override
	public int getLength() {
		// Four header bytes plus two per code, so three codes give 4 + 6 = 10 bytes.
		return 2 + 2 + (codes.size() * 2);
	}

	@Override
	public byte[] toByteArray() {
		byte[] data = new byte[getLength()];
		int offset = 0;
		System.arraycopy(NumberCodec.shortToBytes(type), 0, data, offset, 2);
		offset += 2;
		// The list size is cast to short, so the written count equals the list size only while
		// fewer than 32768 codes are added.
		System.arraycopy(NumberCodec.shortToBytes((short)codes.size()), 0, data, offset, 2);
		offset += 2;
		for (int i = 0; i < codes.size(); ++i) {
			short code = codes.get(i);
			System.arraycopy(NumberCodec.shortToBytes(code), 0, data, offset, 2);
			offset += 2;
		}
		return data;
	}
}
