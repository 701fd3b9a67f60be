/*
 * Parses the quick-init answer: after a 16-byte head it reads a record count, then decodes that
 * many SimpleSecuMarketData records back to back, each step advancing by that record's own length.
 * It then writes 32 into the shared DtkConfig protocol type, and rewrites it to 64 as soon as one
 * record for market 4352 or 4608 has reserved set to 1.
 */
package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 速度版：获取一些数据的初始化数据.
 *
 */
public class AnsSimpleSecuInit extends AnswerData {
	short size;
	public SimpleSecuMarketData[] marketData;
	
	public AnsSimpleSecuInit(byte[] b, int offset, short charType) throws Exception{
		super(b);
		offset += 16;
		size = ByteArrayUtil.byteArrayToShort(b, offset);
		// Skips the 2-byte count plus two more bytes, so the first record starts 20 bytes past the
		// given offset.
		offset += 4;
		
		marketData = new SimpleSecuMarketData[size];
		for(int i = 0; i < size; ++i){
			marketData[i] = new SimpleSecuMarketData(b, offset, charType);
			offset += marketData[i].getLength();
		}

        // 默认协议类型为32，若市场 4352 或 4608 的保留位为1，则设置为64
        DtkConfig.getInstance().setProtocolType((short) 32);
        boolean is64 = false;
        for (SimpleSecuMarketData marketData1 : marketData) {
            if (marketData1.reserved == 1 &&
                    (marketData1.secuCRC.marketType == 4352 || marketData1.secuCRC.marketType == 4608)) {
                is64 = true;
                DtkConfig.getInstance().setProtocolType((short) 64);
            }
            if (is64) {
                break;
            }
        }
    }
}
