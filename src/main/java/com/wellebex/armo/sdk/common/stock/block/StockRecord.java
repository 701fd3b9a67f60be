/*
 * Decodes one stock record: a six-byte header, a 20-byte name, type and flag shorts, a 32-bit
 * level count, then that many variable-length levels. The total bytes consumed go into size for
 * the caller's offset arithmetic.
 */
package com.wellebex.armo.sdk.common.stock.block;

import com.wellebex.armo.codec.NumberCodec;

import java.io.UnsupportedEncodingException;

public class StockRecord
{
    public StockHeader header;
    public String name;
    public short type;
    public short flag;
    public int levelCount;
    public StockLevel[] levels;
    int size;
	public StockRecord(byte[] data, int offset, short netType)
	{
		int start = offset;
		header = new StockHeader(data,offset); 
		offset += 6;
		try {
			if (netType == 1) {
				name = new String(data, offset, 20, "UTF8");
			} else {
				name = new String(data, offset, 20, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
			// Unlike StockLevel, an unsupported charset here leaves name null instead of falling
			// back to the default charset.
			e.printStackTrace();
		}
		offset += 20;
		type = NumberCodec.readShort(data, offset);
		offset += 2;
		flag = NumberCodec.readShort(data, offset);
		offset += 2;
		levelCount = NumberCodec.readInt(data, offset);
		offset += 4;
		levels = new StockLevel[levelCount];
		for(int i = 0; i < levelCount; i++)
		{
			levels[i] = new StockLevel(data, offset, netType);
			offset += levels[i].getSize();
		}
		// The fixed part is 6 + 20 + 2 + 2 + 4 = 34 bytes, plus the sum of the level sizes.
		size = offset - start;
	}
	public int getSize(){return size;}
}
