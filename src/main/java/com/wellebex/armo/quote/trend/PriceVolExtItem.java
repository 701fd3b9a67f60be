/*
 * Decodes an extended price/volume record made of a 2-byte size, a 2-byte version, an embedded
 * price/volume pair and then two unsigned 32-bit values, ext1 and stopFlag. A separate
 * PriceVolItem parses the embedded pair, and its price and volume are then copied into the
 * inherited fields, so the superclass getters and toString report them.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

public class PriceVolExtItem extends PriceVolItem{
	private short size;
	private short version;
	private PriceVolItem priceVolItem;
	private long ext1;
	private long stopFlag;
	
	public PriceVolExtItem(byte[] data,int offset, boolean is64) throws Exception
	{
		if(data.length < offset + 20)
			throw new Exception("Can't Constructs PriceVolExtItem Object");
		size = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;
		version = ByteArrayTool.byteArrayToShort(data, offset);
		offset += 2;
		// The embedded pair is a 4-byte price plus an 8-byte volume when is64 is set (12 bytes) or
		// a 4-byte volume otherwise (8 bytes), which is the step taken below.
		priceVolItem = new PriceVolItem(data,offset,is64);
		if(is64){
			offset += 12;
		}else{
			offset += 8;
		}
		
		initPriceVolItem(priceVolItem);
		ext1 = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		offset += 4;
		stopFlag = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		offset += 4;
	}
	/**
	 * A null item leaves the inherited price and volume at 0.
	 */
	public void initPriceVolItem(PriceVolItem item){
		if(item!=null){
			this.setNewPrice(item.getNewPrice());
			this.setTotal(item.getTotal());
		}
	}
	
	public String toString(){
		return "size:" + size + "; version:" + version + 
			"; price: " + this.getNewPrice() + "; volume: " + this.getTotal() + "; ext1: " + ext1 +
			"; stopFlag: " + stopFlag;
	}
}
