/*
 * Parses a record of market id, status code, total volume, total amount and previous close,
 * followed by trade count and open interest. The three middle values take 8 bytes each when
 * isSupportExtended is true and 4 bytes otherwise. getRecordLength reports the matching record
 * size from configuration.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;

/*stock other data : 其他信息的类，有成交量、总成交额、昨收等*/

public class StockOtherData {

  private int marketId;
  private short statusCode;
  private long totalVolume;  /*总成交量*/
  private long totalAmount;  /*总成交额*/
  private long preClose;     /*昨收*/
  private byte flags;           /* 标志位 */
  private int tradeCount;/*总成交笔数*/
  private int openInterest;/*总持仓量*/
  
  public StockOtherData(){
  }

	public StockOtherData(byte[] buffer, int pos, boolean isSupportExtended) throws Exception {
		// The check requires 24 bytes from pos, and a shorter buffer raises a plain Exception.
		if (buffer.length < pos + 24) {
			throw new Exception("Can't Construct StockOtherData Object");
		} 
		marketId = NumberCodec.readShort(buffer, pos);
		pos += 2;

		statusCode = NumberCodec.readShort(buffer, pos);
		pos += 2;

		if (isSupportExtended) {
			totalVolume = ExtendedCodec.readLong(buffer, pos);
			pos += 8;
		} else {
			totalVolume = NumberCodec.readInt(buffer, pos);
			pos += 4;
		}
		
		if (isSupportExtended) {
			totalAmount = ExtendedCodec.readLong(buffer, pos);
			pos += 8;
		} else {
			totalAmount = NumberCodec.readInt(buffer, pos);
			pos += 4;
		}

		if (isSupportExtended) {
			preClose = ExtendedCodec.readLong(buffer, pos);
			pos += 8;
		} else {
			preClose = NumberCodec.readInt(buffer, pos);
			pos += 4;
		}


		flags = buffer[pos];
		tradeCount = NumberCodec.readInt(buffer, pos);
		pos += 4;
		openInterest = NumberCodec.readInt(buffer, pos);
	}

	/* 按当前协议类型返回数据长度 */
	public static int getRecordLength() {
		// 36 = 2 + 2 + 3 * 8 + 4 + 4 and 24 = 2 + 2 + 3 * 4 + 4 + 4 are the bytes the constructor
		// reads with and without 8-byte values. 36 is returned only when the configured protocol
		// type is 64.
		return DtkConfig.getInstance().getProtocolType() == 64 ? 36 : 24;
	}	

  
  public int getMarketId(){
    return marketId;
  }

  public long getTotalVolume(){
    return totalVolume;
  }

  public long getTotalAmount(){
    return totalAmount;
  }
  
  public long getPreClose() {
	return preClose;
}
}
