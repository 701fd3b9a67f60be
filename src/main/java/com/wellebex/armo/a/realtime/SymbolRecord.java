/*
 * Decodes a 32-byte symbol entry: three 8-byte text fields followed by two 4-byte time values read
 * with ExtendedCodec's unsigned reader.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.codec.ExtendedCodec;

public class SymbolRecord {
	private String symbol;
	private String shortName;
	private String exchange;
	private long startTime;
	private long endTime;

	public SymbolRecord(byte[] buffer, int index) {

		// new String uses the platform default charset and does not trim. A value shorter than 8
		// bytes keeps its padding bytes as characters in the string.
		this.symbol = new String(buffer, index, 8);
		index += 8;

		this.shortName = new String(buffer, index, 8);
		index += 8;

		this.exchange = new String(buffer, index, 8);
		index += 8;

		this.startTime = ExtendedCodec.readUnsignedInt(buffer, index);
		index += 4;

		this.endTime = ExtendedCodec.readUnsignedInt(buffer, index);
		index += 4;
	}

}
