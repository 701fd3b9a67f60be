/*
 * Parses a tick answer packet: a 16-byte data head, a tick count, then that many StockTick records
 * whose cumulative volumes become per-tick volumes. The record width is 24 or 28 bytes. It is
 * chosen from the configured protocol type and the market bits of the head's code type.
 */
package com.wellebex.armo.quote.stocktick;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分笔响应报文<br>
 * 
 */
public class AnsStockTick extends AnswerData {

	/** Tick网络数据包的数目 */
	private int size;
	
	/** Stock Tick的数据体 */
	private List<StockTick> data;
	
	
	public AnsStockTick(byte[] buffer)throws Exception{
		this(buffer,0);
		// Only this constructor keeps the buffer as stream; the two-argument one leaves it unset.
		this.stream = buffer;
	}
	public AnsStockTick(byte[] buffer,int offset)throws Exception{
		dataHead = new DataHead(buffer, offset);
		offset += 16;
		size = ByteArrayUtil.byteArrayToShort(buffer, offset);
		boolean isNew = false;
		// Steps over the 2-byte count and 2 more bytes, so records start 20 bytes past the given
		// offset.
		offset += 4;
		
		if(DtkConfig.getInstance().getProtocolType()==64){
			if(dataHead!=null){
				int marketType = dataHead.getPrivateKey().getCodeType()&0xff00;
				switch(marketType){
				case 4352:
				case 4608:
				case 4864:{
					isNew = true;
					break;
				}
				// For market value 0 the width is inferred from the bytes left: with size 10 and
				// 280 bytes, 280/28 is 10, so 28-byte records; with 240 bytes, 240/28 is 8, so
				// 24-byte records. Market values not listed leave isNew false.
				case 0:
				{
					// 根据剩余长度判断是否为64位格式
					int dataLength = (buffer.length - offset)/28;
					if(dataLength==size)
						isNew = true;
					else 
						isNew = false;
				}
				}
			}
			
		}
		
		data = new ArrayList<StockTick>(size);
		long preVolume=0l;
		int stockTickLen = 24;
		if(isNew)
			stockTickLen = 28;
		for(int i=0;i<size;i++){
			StockTick stockTick = new StockTick(buffer,offset,isNew);			
			offset += stockTickLen;
			// Volumes arrive cumulative: raw 100, 150, 180 become 100, 50, 30, since each tick
			// subtracts the previous raw value.
			long tmpPreVolume = stockTick.getVolume(); // 累计量转为单笔成交量
			stockTick.setVolume(stockTick.getVolume() - preVolume);
			preVolume = tmpPreVolume;
			data.add(stockTick);
		}
	}
	/**
	 * 得到分笔的内容
	 * @return 返回分笔的内容，一个网络包为一个元素
	 */
	public List<StockTick> getData() {
		return data;
	}
	@Override
	public byte[] getStream() {
		return stream;
	}	
}
