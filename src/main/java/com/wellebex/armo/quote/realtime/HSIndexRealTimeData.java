/*
 * Decodes an index quote record whose layout depends on the protocol type held by the DtkConfig
 * singleton. Under type 64, volume and amount each take 8 bytes and the record is 88 bytes;
 * otherwise each takes 4 and the record is 80. After the prices and totals, the constructor reads
 * rise and fall counts, a trade count, the best bid and ask quantities, trend values, two fixed
 * arrays, an extra count, adl and finally hand. getLength consults the same setting, so the
 * protocol type has to stay the same between parsing a record and stepping past it.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class HSIndexRealTimeData extends AbstractRealTimeData {
   	private short riseCount; 		// 上涨家数
   	private short fallCount; 		// 下跌家数
   	private int totalStock; 		// 成交笔数
   	private short type; 			// 沪深300中的上市所属
   	private short lead; 			// 沪深300中的领先指数
   	private short riseTrend; 		// 沪深300中的上涨指数
   	private short fallTrend; 		// 沪深300中的下跌指数
   	private short totalStock2; 		// 总个股数或今日停牌（个数）
   	private int adl; 				// ADL指数或成交笔数
   	/**
   	 * no2 holds five 2-byte values and no3 three 4-byte values, read in array order.
   	 */
   	private short[] no2 = new short[5]; 
   	private int[] no3 = new int[3];
    public HSIndexRealTimeData(byte[] data, int pos) throws Exception {
    	// 80 bytes is the record size when the protocol type is not 64.
    	if ( data.length < pos+80 )
    		throw new Exception("Can't Constructs HSIndexRealTimeData Object");
    	this.open = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.maxPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.minPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.newPrice = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;

		// 协议类型64时成交量、成交额为8字节
		if( DtkConfig.getInstance().getProtocolType() == 64 ){
			// Under type 64 volume is an 8-byte long; otherwise it is a 4-byte value read with the
			// unsigned decoder.
			this.total = ByteArrayTool.byteArrayToLong(data, pos);
			pos += 8;
		}else{
			this.total = ByteArrayTool.byteArrayToInt_unsigned(data, pos);
			pos += 4;
		}

		if( DtkConfig.getInstance().getProtocolType() == 64 ){
			// Under type 64 the amount is read as an 8-byte integer; otherwise it is a 4-byte
			// float.
			this.totalAmount = ByteArrayTool.byteArrayToLong(data, pos);
			pos += 8;
		}else{
			this.totalAmount = ByteArrayUtil.byteArrayToFloat(data, pos);
			pos += 4;
		}

		// Everything from here on is at a fixed offset relative to the end of amount, which is
		// byte 24 or 32 from the record start.
		this.riseCount = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.fallCount = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.totalStock = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.buyCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.sellCount1 = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		this.type = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.lead = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.riseTrend = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.fallTrend = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		// Ten bytes, in five 2-byte values.
		for (int i=0; i<5; i++) {
			this.no2[i] = ByteArrayUtil.byteArrayToShort(data, pos);
			pos += 2;
        }
		this.totalStock2 = ByteArrayUtil.byteArrayToShort(data, pos);
		pos += 2;
		this.adl = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
        for (int i=0; i<3; i++) {
            this.no3[i] = ByteArrayUtil.byteArrayToInt(data, pos);
            pos += 4;
        }

        // Last field: pos has then advanced 80 bytes, or 88 under protocol type 64.
        this.hand = ByteArrayUtil.byteArrayToInt(data, pos);
        pos += 4;
    }
    
	/**
	 * @return 返回 riseCount。
	 */
	public short getRiseCount() {
	    return riseCount;
	}
	/**
	 * @return 返回 fallCount。
	 */
	public short getFallCount() {
	    return fallCount;
	}
	/**
	 * 获取成交笔
	 * @return totalStock return the totalStock
	 */
	public int getTotalStock() {
		return totalStock;
	}
	/**
	 * @return 返回 lead。
	 */
	public short getLead() {
	    return lead;
	}
	/**
	 * @return 返回 riseTrend。
	 */
	public short getRiseTrend() {
	    return riseTrend;
	}
	/**
	 * @return 返回 fallTrend。
	 */
	public short getFallTrend() {
	    return fallTrend;
	}
	/**
	 * @return 返回 totalStock2。
	 */
	public short getTotalStock2() {
	    return totalStock2;
	}
	
	/**
	 * 16 bytes of prices, 8 or 16 of volume and amount, and 56 bytes of counts, trends, arrays and
	 * hand give 80 or 88.
	 */
	public int getLength() {
	    if( DtkConfig.getInstance().getProtocolType() == 64 )
	    	return 88;
		else
			return 80;
	}
}
