/*
 * Parses a trend answer: a 16-byte head, item count, 2 reserved bytes, a StockOtherData block, a
 * real-time block, then price-volume items. Under protocol 64 the three listed market values
 * select the wide layout (isNew). That layout enlarges the other-data block, the skipped real-time
 * block and each item.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * 普通走势图应答
 */
public class AnsTrendData extends AbstractTrend {
	/**
	 * 走势图项的多少
	 */
	private short size;
	
	private StockOtherData otherData;

	public AnsTrendData(byte[] buffer)throws Exception{
		this(buffer,0);
		this.stream = buffer;
	}
 
	/**
	 * Offsets from 0: narrow items start at 20+24+112=156, 8 bytes each; wide items start at
	 * 20+36+160=216, 12 bytes each.
	 */
	private AnsTrendData(byte[] buffer, int offset)throws Exception{    

    	boolean isNew = false;
		dataHead = new DataHead(buffer, offset);
        offset += 16;  
        size = ByteArrayUtil.byteArrayToShort(buffer, offset);
        offset += 2;
        offset+=2;//预留
        
        if(DtkConfig.getInstance().getProtocolType()==64){
			if(dataHead!=null){
				int marketType = dataHead.getPrivateKey().getCodeType()&0xff00;
				switch(marketType){
				case 4352:
				case 4608:
				case 4864:
					isNew = true;
					otherData = new StockOtherData(buffer,offset,isNew);
					offset += 36;
					break;
				default:
					isNew = false;
					otherData = new StockOtherData(buffer,offset,isNew);
					offset += 24;
					break;
				}
			}
			
		}else{
			otherData = new StockOtherData(buffer,offset,isNew);
			offset += 24;
		}
        
        realTime = AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), buffer, offset);
		
        // The real-time block is skipped by a fixed 112 bytes, or 160 in the wide layout,
        // regardless of what createEntity read.
        offset += 112;
        
        if(isNew)
        	offset+=48;//64位格式的额外长度
        
		priceVolItems = new ArrayList<PriceVolItem>(size);

		int priceVolLength = 8;
		if(isNew)
			priceVolLength = 12;
		
		for(int i=0;i<size;i++) {
			PriceVolItem item = new PriceVolItem(buffer,offset,isNew);
			priceVolItems.add(item);
			offset += priceVolLength;
		}
	}
	/**
	 * Lets AnsTrendExtData construct itself and do its own parsing, since the parsing constructor
	 * is private.
	 */
	public AnsTrendData() {
		
	}

	public StockOtherData getOtherData() {
		return otherData;
	}

	public void setSize(short size) {
		this.size = size;
	}
	public void setOtherData(StockOtherData otherData) {
		this.otherData = otherData;
	}
}
