/*
 * Base for quote request and response packets. The request constructor builds an AskData with an
 * empty head of the given type, subclasses add the code key and bodies, and pack serialises it.
 * The byte constructor is for answers, which unpack parses before initPriceUnit reads the price
 * unit for the answer's code. An index field with clamped setIndex, next and hasNext lets
 * subclasses walk their records, bounded by getDataSize.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.AskData;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit.SimpleSecuType;

/**
 * 行情数据包基类
 */
public class QuotePacket extends CommonBizPacket
{
    protected AskData mRequestData;
    protected AnswerData mResponseData;

    /**
     * Divisor from raw integer prices to display prices; it stays 1000 unless a security type is
     * found for the code.
     */
    protected float priceUnit = 1000.0F;
    protected int index;

    protected QuotePacket(int subSysNo, int funcId, int requestType)
    {
        super(subSysNo, funcId);
        initRequestData(requestType);
    }

    protected QuotePacket(byte[] data)
    {
        super(data);
    }

    public final byte[] pack()
    {
        byte[] bytes;
        try
        {
            // Size is calculated before serialising; any failure is printed and yields null rather
            // than throwing.
            mRequestData.calculateSize();
            bytes = mRequestData.toByteArray();
        }
        catch (Exception e)
        {
            bytes = null;
            e.printStackTrace();
        }
        return bytes;
    }

    public boolean unpack(byte[] dataBuf)
    {
        boolean result;
        try
        {
            mResponseData = new AnswerData(dataBuf);
            initPriceUnit();
            result = true;
        }
        catch (Exception e)
        {
            setErrorInfo("行情报文解包失败！");
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 初始化价格单位
     */
    public void initPriceUnit()
    {
        if (mResponseData != null)
            initPriceUnit(mResponseData.getDataHead().getPrivateKey());
    }

    /**
     * 根据代码类型初始化价格单位
     * 
     * @param codeInfo
     */
    public void initPriceUnit(CodeInfo codeInfo)
    {
        if (codeInfo != null && QuoteSimpleInitPacket.getInstance() != null)
        {
            // Needs the shared QuoteSimpleInitPacket instance; when it or the type lookup is
            // missing, the current unit is kept.
            SimpleSecuType secuType = QuoteSimpleInitPacket.getInstance().getSecuType(codeInfo.getCodeType());
            if (secuType != null)
                priceUnit = secuType.priceUnit;
        }
    }

    private void initRequestData(int requestType)
    {
        mRequestData = new AskData();
        DataHead dataHead = new DataHead();
        mRequestData.setDataHead(dataHead);
        mRequestData.setManual(true);
        setReqType(requestType);
    }

    /**
     * 设置请求类型
     * 
     * @param requestType
     */
    protected void setReqType(int requestType)
    {
        mRequestData.getDataHead().setType(requestType);
    }

    /**
     * 设置请求数据包头的key
     * 
     * @param info
     */
    protected void setReqInfo(CodeInfo info)
    {
        if (mRequestData != null && info != null)
            mRequestData.getDataHead().setPrivateKey(info);
    }

    /**
     * 添加请求报文体
     * 
     * @param data
     */
    protected void addReqData(IQuoteRequest data)
    {
        if (data != null)
            mRequestData.addRequestData(data);
    }

    protected AskData toAskData()
    {
        // Called for its size calculation, so the returned request has correct sizes; the bytes
        // pack produces are discarded.
        pack();
        return mRequestData;
    }

    public CodeInfo getAnsInfo()
    {
        // The three answer getters need a parsed response; mResponseData stays null on the request
        // path.
        return mResponseData.getDataHead().getPrivateKey();
    }

    public byte[] getAnsData()
    {
        return mResponseData.getStream();
    }

    public Object getAnsDataObj()
    {
        return this.mResponseData;
    }

    protected int getDataSize()
    {
        return 0;
    }

    public void setIndex(int index)
    {
        // Clamps to 0 through size − 1. With size 5, 9 becomes 4 and −2 becomes 0; with size 0
        // every value ends at 0.
        if (index > getDataSize() - 1)
            this.index = getDataSize() - 1;
        else
            this.index = index;
        if (this.index < 0)
            this.index = 0;
    }

    public void setPreviousIndex()
    {
        // Sets −1 so that the next call to next() lands on record 0.
        this.index = -1;
    }

    public void next()
    {
        // Increment then clamp, so at the last record the index stays put; hasNext is the loop
        // guard.
        setIndex(++index);
    }

    public boolean hasNext()
    {
        return index < getDataSize() - 1;
    }

    /**
     * 获取当前股票代码的价格单位
     * 
     * @return
     */
    public float getPriceUint()
    {
        return this.priceUnit;
    }
}
