/*
 * Decodes a block response into stock records laid out one after another after a count field. It
 * then sets the protocol type held by the shared config singleton according to what those records
 * contain.
 */
package com.wellebex.armo.sdk.common.stock.block;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class StockBlockResponse extends ArmoMessage
{
	short count;
	public StockRecord[] records; 

	public StockBlockResponse(byte[] data, int offset, short netType)
	{
		super(data);
		// The record count is a signed 16-bit value at offset+16, and records begin four bytes
		// later, at offset+20.
		count  = NumberCodec.readShort(data, offset+16);
		records = new StockRecord[count];
		offset += 16 + 4;
		for(int i = 0; i < count; i++)
		{
			records[i] = new StockRecord(data, offset, netType);
			offset += records[i].getSize();
		}
		//version
		DtkConfig.getInstance().setProtocolType((short)(0X0020));
		
		// Protocol type is reset to 0X0020 first. It switches to 0X0040 at the first record whose
		// flag is 1 and whose header code is 0X1100 or 0X1200. Records with any other flag are
		// skipped.
		int code = 0;
		boolean bfound = false;
		for(StockRecord sr : records){
		
			if(sr.flag != 1){
				continue;
			}
			code = sr.header.code;
			if(code == 0X1100 || code == 0X1200){
				DtkConfig.getInstance().setProtocolType((short)(0X0040));
				bfound = true;
			}
			
			if(bfound){
				break;
			}
		}
	}
}
