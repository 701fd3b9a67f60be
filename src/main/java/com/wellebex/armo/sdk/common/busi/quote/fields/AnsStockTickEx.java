/*
 * Decodes a price-level tick answer. After the 16-byte head come a 4-byte total volume, a 4-byte
 * tick count and then fixed-size StockTick records. Whether a record takes 28 or 24 bytes depends
 * on the configured protocol type and on the code type in the data head.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.stocktick.StockTick;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: AnsStockTickEx</p>
 *
 * <p>Description: 查询分价表数据</p>
 */
public class AnsStockTickEx extends AnswerData {
    private int size;
    private List<StockTick> data;
    private long totalVolume;

	public AnsStockTickEx( byte[] byteBuff ) throws Exception {
		this( byteBuff, 0 );
	}

	public AnsStockTickEx( byte[] byteBuff, int iOffset ) throws Exception {
        super( byteBuff , iOffset);
        // A null or already used-up buffer returns early, leaving data null, so getTickListData
        // returns null.
        if (byteBuff == null || iOffset >= byteBuff.length)
            return;

        iOffset += 16;
        totalVolume = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;
        size = ByteArrayUtil.byteArrayToInt(byteBuff, iOffset);
        iOffset += 4;
        boolean is64 = false;
		if (DtkConfig.getInstance().getProtocolType() == 64 && dataHead!=null)
		{
			int type = dataHead.getPrivateKey().getCodeType() & 0xff00;
			// Under protocol 64, code types 0x1100, 0x1200 and 0x1300 select 28-byte ticks. Type 0
			// is judged by the bytes left: 10 ticks with 280 bytes remaining give 280 / 28 = 10,
			// so 28-byte ticks are used.
			if (type == 0x1100 || type == 0x1200 || type == 0x1300)
				is64 = true;
			else if (type == 0x0000) {
				//按剩余长度推断是否为int64协议的分笔数据
				if ((byteBuff.length - iOffset) / 28 == size)
					is64 = true;
			}
		}

		int tickLength = is64 ? 28 : 24;
        data = new ArrayList<StockTick>( Math.max(0, Math.min(size, (byteBuff.length - iOffset) / tickLength)) );
        for (int i = 0; i < size; i++) {
            StockTick stockTick = new StockTick(byteBuff, iOffset,is64);
            data.add(stockTick);
            iOffset += tickLength;
        }
    }

    public List<StockTick> getTickListData() {
        return data;
    }
}
