/*
 * Parses a reply that holds a list of base-data records (previous close, upper limit, lower limit)
 * and exposes one chosen record as scaled floats and formatted strings. `unpack` fills
 * `mBaseDataList`. The caller then chooses a record in one of two ways. `setIndex` picks by
 * position and takes the price unit from the security type of that record's code. `setAnsCodeInfo`
 * looks the record up by code and also swaps in the code's decimal format and price unit. Each
 * float getter divides the raw value by `priceUnit` and returns 0 when no record is chosen, and
 * each string getter formats through `df`.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AnsStockBaseData;
import com.wellebex.armo.quote.CodeInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 基本面数据的请求和应答包
 * 包括昨收、涨停价、跌停价等
 */
public class QuoteSimpleStockInfoPacket extends QuotePacket {

    /**
     * 应答代码信息
     */
    private CodeInfo codeInfo;

    /**
     * 保存基本面数据类对象
     */
    private AnsStockBaseData.BaseData mBaseData;

    /**
     * Filled only by `unpack`, so it stays null until parsing succeeds, and `getDataSize` or
     * `setIndex` throw `NullPointerException` before then.
     */
    private List<AnsStockBaseData.BaseData> mBaseDataList;

    /**
     * 价格元素（昨收、涨停价、跌停价等）显示格式化
     */
    private DecimalFormat df = new DecimalFormat();

    /**
     * 构造函数
     * 即初始化数据对象
     */
    public QuoteSimpleStockInfoPacket() {
        // Request form, built with 109 and 1035. The byte-array constructor sets function id 1035
        // to match it.
        super(109, 1035, 1035);
    }

    /**
     * 构造函数
     *
     * @param data 请求数据的字节数组
     */
    public QuoteSimpleStockInfoPacket(byte[] data) {
        super(data);

        // The function id is set before parsing so the reply carries the same id as the request
        // that produced it.
        setFunctionId(1035);

        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean ret = false;
        try {
            //初始化数据类
            mResponseData = new AnsStockBaseData(dataBuf);

            mBaseDataList = ((AnsStockBaseData)mResponseData).getDatas();

            // Sets a price unit before any record is chosen. Later calls to `setIndex` or
            // `setAnsCodeInfo` replace it per code.
            initPriceUnit();

            ret = true;

        } catch (Exception e) {
            // On a parse exception, the method returns false and records the error text, and any
            // fields not yet reassigned keep their previous values.
            setErrorInfo("昨收精简数据报文解包失败！");
            e.printStackTrace();
        }
        return ret;
    }

    public void setReqCodeInfo(CodeInfo codeInfo) {
        // A null code is ignored and nothing is queued.
        if (null != codeInfo) {
            this.addReqData(codeInfo);
            this.setReqInfo(codeInfo);
        }
    }

    @Override
    public int getDataSize() {
        return mBaseDataList.size();
    }

    @Override
    public Object getAnsDataObj() {
        return mBaseDataList;
    }

    @Override
    public void setIndex(int pos) {
        // `pos` must lie within the list, or `get` throws `IndexOutOfBoundsException`.
        mBaseData = mBaseDataList.get(pos);

        // `priceUnit` changes only when the init singleton exists and the record has a code;
        // otherwise the earlier unit stays. `df` is never changed here, so the string getters keep
        // the previous format.
        if(mBaseData != null
                && QuoteSimpleInitPacket.getInstance() != null && mBaseData.codeInfo != null) {
            priceUnit = QuoteSimpleInitPacket.getInstance().getSecuType(mBaseData.codeInfo.getCodeType()).priceUnit;
        }
    }

    /**
     * 根据代码信息获取对应的基本面数据
     *
     * @param codeInfo 代码信息
     * @return false 代码信息为空， true 成功
     */
    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        boolean ret = false;

        // The code is stored even when null, but `mBaseData`, `df` and the price unit are then
        // left unchanged and false is returned.
        this.codeInfo = codeInfo;

        if (codeInfo != null) {
            //获取对应的基本面数据
            mBaseData = ((AnsStockBaseData)mResponseData).getBaseData(codeInfo);

            // The record looked up by code replaces any record chosen through `setIndex`.
            // `mResponseData` must already be the parsed `AnsStockBaseData` from `unpack`.
            df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);

            initPriceUnit(codeInfo);

            ret = true;
        }
        return ret;
    }

    /**
     * 获取昨收
     *
     * @return 昨收
     */
    public float getPrevClose() {
        // Raw price divided by the current `priceUnit`, or 0 when no record is chosen.
        return null == mBaseData ? 0 : mBaseData.getPrevClose() / priceUnit;
    }

    /**
     * 获取展示用的昨收
     *
     * @return 昨收
     */
    public String getPrevCloseStr() {
        // Formats with `df`, which is a default `DecimalFormat` until `setAnsCodeInfo` swaps in
        // the code's format.
        return df.format(getPrevClose());
    }

    /**
     * 获取涨停价
     *
     * @return 涨停价
     */
    public float getUpperLimit() {
        return null == mBaseData ? 0 : mBaseData.getUpperLimit() / priceUnit;
    }

    /**
     * 获取展示用的涨停价
     *
     * @return 涨停价
     */
    public String getUpperLimitStr() {
        return df.format(getUpperLimit());
    }

    /**
     * 获取跌停价
     *
     * @return 跌停价
     */
    public float getLowerLimit() {
        return null == mBaseData ? 0 : mBaseData.getLowerLimit() / priceUnit;
    }

    /**
     * 获取展示用的跌停价
     *
     * @return 跌停价
     */
    public String getLowerLimitStr() {
        return df.format(getLowerLimit());
    }
}
