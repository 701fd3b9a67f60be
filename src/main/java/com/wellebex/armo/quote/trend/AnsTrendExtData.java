/*
 * Parses an extended trend answer with the same head, count and other-data layout as AnsTrendData.
 * It has a larger real-time block and stores PriceVolExtItem items in the inherited list. Its
 * constructors run the superclass no-argument constructor and fill private superclass fields
 * through setSize and setOtherData.
 */
package com.wellebex.armo.quote.trend;

import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.StockOtherData;
import com.wellebex.armo.quote.realtime.AbstractRealTimeData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * 扩展走势图应答
 */
public class AnsTrendExtData extends AnsTrendData {


	public AnsTrendExtData(byte[] buffer)throws Exception{
		this(buffer,0);
		this.stream = buffer;
	}

	public AnsTrendExtData(byte[] buffer, int offset)throws Exception{
		boolean isNew = false;
		dataHead = new DataHead(buffer, offset);
        offset += 16;  
        short size = ByteArrayUtil.byteArrayToShort(buffer, offset);
        this.setSize(size);
        offset += 2;
        offset+=2;//预留

        StockOtherData otherData = null;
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
        this.setOtherData(otherData);
        // The wide layout reads real time with the plain factory and skips 184 bytes; the narrow
        // one passes true and skips 136.
        if(isNew) {
        	realTime = AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), buffer, offset);
        	offset += 184;
        } else {
        	realTime = AbstractRealTimeData.createEntity(dataHead.getPrivateKey(), buffer, offset,true);
        	offset += 136;
        }
		priceVolItems = new ArrayList<PriceVolItem>(size);

		// From offset 0, narrow items start at 20+24+136=180, 20 bytes each; wide items start at
		// 20+36+184=240, 24 bytes each.
		int priceVolLength = 20;
		if(isNew)
			priceVolLength = 24;
		
		for(int i=0;i<size;i++) {
			PriceVolExtItem item = new PriceVolExtItem(buffer,offset,isNew);
			priceVolItems.add(item);
			offset += priceVolLength;
		}
	}
}
