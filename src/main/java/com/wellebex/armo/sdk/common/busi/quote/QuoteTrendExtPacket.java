/*
 * Extended-market minute-trend packet that reuses all of `QuoteTrendPacket`'s getters and average
 * logic. It differs only in its request numbers (779, or 4875 for some markets under protocol 64)
 * and in parsing the reply as `AnsTrendExtData`.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.trend.AnsTrendExtData;
import com.wellebex.armo.quote.trend.PriceVolItem;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.List;

/**
 * 分时图扩展市场请求、应答数据包
 * 继承走势图数据包
 *
 */
public class QuoteTrendExtPacket extends QuoteTrendPacket {
    /**
     * 构造函数
     */
    public QuoteTrendExtPacket() {
        super(109,
                779,
                779);
    }

    /**
     * 构造函数
     * @param data 网络应答的数据
     */
    public QuoteTrendExtPacket(byte[] data) {
        super(data);
        setFunctionId(779);
        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean ret = false;
        try {
            //初始化数据类
            mResponseData = new AnsTrendExtData(dataBuf);

            // The price unit is set before the trend fields are filled.
            initPriceUnit();

            mAbstractRealTimeData = ((AnsTrendExtData)mResponseData).getStockRealTime();
            mStockOtherData = ((AnsTrendExtData)mResponseData).getOtherData();

            List<PriceVolItem> mPriceVolItemList = ((AnsTrendExtData)mResponseData).getPriceVolItems();
            // The item list in the parent is private, so it can only be installed through the
            // setter.
            setPriceVolItems(mPriceVolItemList);

            // Averages must be rebuilt after the list is installed; they use the parent's
            // `preClosePrice` for a missing first price.
            initAveragePrice();

            ret = true;
        } catch (Exception e) {
            setErrorInfo("普通股票分时报文解包失败！");
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void setReqCodeInfo(CodeInfo codeInfo) {
        //将请求的代码信息添加到请求队列
        super.setReqCodeInfo(codeInfo);
        // The override is applied only when the parent call produced request data.
        if (mRequestData != null) {
            if (DtkConfig.getInstance().getProtocolType() == 64) {
                //该协议类型下，特定市场使用另一功能号
                int codeType = codeInfo.getCodeType() & 0xff00;
                // `& 0xff00` drops the low byte, so for example 0x1101 becomes 0x1100 (4352) and
                // matches; only these three masked values switch to 4875.
                if(codeType == 4352
                        || codeType == 4608
                        || codeType == 4864) {
                    setFunctionId(4875);
                    setReqType(4875);
                }
            }
        }
    }
}
