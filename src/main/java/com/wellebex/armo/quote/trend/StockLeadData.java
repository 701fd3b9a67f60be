/*
 * Decodes one lead-indicator point: a 4-byte price, a volume whose width follows the protocol type
 * in DtkConfig, and then three 2-byte values stored as nLead, riseTrend and fallTrend.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class StockLeadData {

	private int newPrice;
    private long total;
    private short nLead;
    private short riseTrend;
    private short fallTrend;
	 



public StockLeadData() {
}

/**
 * There is no length check, so pack must hold offset + 18 bytes under protocol 64 and offset + 14
 * otherwise.
 */
public StockLeadData(byte[] pack,int offset) {
	newPrice = ByteArrayUtil.byteArrayToInt(pack, offset);
	offset += 4;
	// Protocol 64 gives an 8-byte volume (4 + 8 + 6 = 18 bytes in total), and any other protocol a
	// 4-byte unsigned volume (4 + 4 + 6 = 14).
	if(DtkConfig.getInstance().getProtocolType() == 64){
		total = ByteArrayTool.byteArrayToLong(pack, offset);	
		offset += 8;
	}else{
		total = ByteArrayTool.byteArrayToInt_unsigned(pack, offset);
		offset += 4;	
	}
	
	nLead = ByteArrayUtil.byteArrayToShort(pack, offset);
	offset += 2;
	riseTrend = ByteArrayUtil.byteArrayToShort(pack, offset);
	offset += 2;
	fallTrend = ByteArrayUtil.byteArrayToShort(pack, offset);
}

public int getNewPrice(){
	return newPrice;
}

public void setNewPrice(int newprice){
	this.newPrice = newprice;
}

public long getTotal(){
	return total;
}

public void setTotal(long total){
	this.total = total;
}

public short getNLead(){
	return nLead;
}

public void setNLead(short lead){
	this.nLead = lead;
}

/**
 * riseTrend and fallTrend have setters but no getters in this class, so they are only ever
 * written.
 */
public void setRiseTrend(short riseTrend){
	this.riseTrend = riseTrend;
}

public void setFallTrend(short fallTrend){
	this.fallTrend = fallTrend;
}

}
