/*
 * Decodes one variable-length level entry. It reads a 20-byte name whose encoding depends on the
 * network type, fixed numeric fields, two skipped reserved bytes, and a counted list of four-byte
 * attribute pairs. The bytes consumed are stored in size so callers can advance to the next entry.
 */
package com.wellebex.armo.sdk.common.stock.block;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.pair.ShortPair;

import java.io.UnsupportedEncodingException;

public class StockLevel
{
    public String name;
    public int volume;
    public short unit;
    public short status;
    public short category;
    public short subType;
    public byte priority;
    public byte rank;
    public short attrCount;
    public ShortPair[] attributes;
    int size;
	public StockLevel(byte[] data, int offset, short netType)
	{
		int start = offset;
		try {
			// netType 1 decodes as UTF-8 and any other value as GBK. If the charset is
			// unsupported, the platform default is used.
			if (netType == 1) {
				name = new String(data, offset, 20, "UTF8");
			} else {
				name = new String(data, offset, 20, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
			name = new String(data,offset,20);
		}
		offset += 20;
		volume = NumberCodec.readShort(data, offset);
		// Masked so that volume holds 0..65535 instead of a negative short.
		volume &= 0XFFFF;
		offset += 2;
		unit = NumberCodec.readShort(data, offset);
		offset += 2;
		status = NumberCodec.readShort(data, offset);
		offset += 2;
		category = NumberCodec.readShort(data, offset);
		offset += 2;
		subType = NumberCodec.readShort(data, offset);
		offset += 2;
		priority = data[offset];
		offset += 1;
		rank = data[offset];
		offset += 1;
		// two reserved bytes
		offset += 2;
		attrCount = NumberCodec.readShort(data, offset);
		offset += 2;
		attributes = new ShortPair[attrCount];
		for(int i = 0; i < attrCount; i++)
		{
			attributes[i] = new ShortPair(data, offset);
			offset += 4;
		}
		// There are 34 fixed bytes before the count, 2 for the count and 4 per attribute, so three
		// attributes give 36 + 12 = 48.
		size = offset - start;
	}
	public int getSize()
	{return size;}
}
