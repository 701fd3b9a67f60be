/*
 * Holds a price and a cumulative volume, either read from a byte array or set through the setters.
 * The price is always read as a 4-byte unsigned value, while the volume is 8 bytes when is64 is
 * set and 4 unsigned bytes otherwise.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;

public class PriceVolItem {
	
	private long newPrice;
	private long total;

public PriceVolItem(byte[] data, int offset, boolean is64) throws Exception {

	// Eight bytes are checked even when is64 needs twelve.
	if(data.length < offset + 8)
		throw new Exception("Can't Constructs PriceVolItem Object");
	newPrice = ByteArrayTool.byteArrayToInt_unsigned(data, offset);
	offset += 4;
	if(is64){
		total = ByteArrayTool.byteArrayToLong(data, offset);	
	}else{
		total = ByteArrayTool.byteArrayToInt_unsigned(data, offset);	
	}
	
}

/**
 * This constructor runs implicitly when PriceVolExtItem is built, and that class then fills the
 * fields through the setters.
 */
public PriceVolItem() {
}

public long getNewPrice()
{
	return newPrice;
}

public void setNewPrice(long newPrice)
{
	this.newPrice = newPrice;
}

public long getTotal()
{
	return total;
}

public void setTotal(long total)
{
	this.total = total;
}

public String toString(){
	return "price: " + newPrice + "; volume: " + total;
}

}
