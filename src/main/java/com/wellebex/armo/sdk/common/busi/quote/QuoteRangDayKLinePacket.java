/*
 * Builds a day K-line request over explicit data ranges, using function and request type 1040 on
 * top of the K-line packet, or parses such an answer from bytes.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.kline.ReqDataRange;
import com.wellebex.armo.quote.kline.ReqRangDayData;

public class QuoteRangDayKLinePacket extends QuoteKlinePacket
{
    public QuoteRangDayKLinePacket()
    {
        super(109, 1040, 1040, false);
        reqDayData = new ReqRangDayData();
        addReqData(reqDayData);
    }

    public QuoteRangDayKLinePacket(byte[] data)
    {
        super(data);
        setFunctionId(1040);
        unpack(data);
    }

    public void setDataRange(ReqDataRange[] dataRange)
    {
        int size = dataRange.length;
        ReqRangDayData data = (ReqRangDayData) reqDayData;
        if (size > 0)
            data.setDataRangCount(size);
        ((ReqRangDayData) reqDayData).setDataRange(dataRange);
    }
}
