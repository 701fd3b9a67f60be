/*
 * Parses a tick search answer: a 16-byte head, a 2-byte returned count, a 2-byte total count, then
 * the returned number of StockTick records. Their cumulative volumes are turned into per-tick
 * volumes.
 */
package com.wellebex.armo.quote.stocktick;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsTransSearch extends AnswerData {
	
	private short mTotalSize;
	
	private List<StockTick> mTickList;
	
	public AnsTransSearch(byte[] buffer)throws Exception{
		this(buffer,0);
	}

	public AnsTransSearch(byte[] buffer, int offset) throws Exception {
		dataHead = new DataHead(buffer, offset);
		offset += 16;
		
		short mSize = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset += 2;
		mTotalSize = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset += 2;
		mTickList = new ArrayList<StockTick>();
		boolean isNew = false;
		
		// Under protocol 64 only the three listed market values select 28-byte records. Unlike the
		// plain tick answer, no remaining-length check is made for other markets.
		if(DtkConfig.getInstance().getProtocolType()==64){
			if(dataHead!=null){
				int marketType = dataHead.getPrivateKey().getCodeType()&0xff00;
				switch(marketType){
				case 4352:
				case 4608:
				case 4864:
					isNew = true;
					break;
				default:
					isNew = false;
					break;
				}
			}
		}
		long preVolume=0l;
		int stockTickLen = 24;
		if(isNew)
			stockTickLen = 28;
		for(int index = 0; index < mSize ; index++){
			StockTick mStockTick = new StockTick(buffer, offset, isNew);
			// The raw value is kept before overwriting, so the next tick subtracts the cumulative
			// volume, not the per-tick one.
			long tmpVolume = mStockTick.getVolume();
			mStockTick.setVolume(mStockTick.getVolume() - preVolume);
			preVolume = tmpVolume;
			mTickList.add(mStockTick);
			offset += stockTickLen;
		}
	}
	
	public List<StockTick> getTickList(){
		return mTickList;
	}

}
