/*
 * Parses a money-flow answer into a list of per-code records and serves one record at a time.
 * setAnsCodeInfo, setIndex or next chooses the current record and its number format.
 * setMoneyFlowDetailFlow then picks one breakdown of that record, and the three amount getters
 * read that breakdown, so the calls must come in that order.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.moneyflow.AnsMoneyFlowData;
import com.wellebex.armo.quote.moneyflow.MoneyFlowData;
import com.wellebex.armo.quote.moneyflow.MoneyFlowInfoData;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public class QuoteMoneyFlowPacket extends QuotePacket
{
    protected CodeInfo ansCodeInfo;

    private MoneyFlowData curMoneyFlowData;
    private MoneyFlowInfoData curMoneyFlowInfoData;
    private List<MoneyFlowData> mMoneyFlowDataList;
    /**
     * Two-decimal format used until a record is chosen; each selection replaces it with the format
     * looked up for that record's code.
     */
    private DecimalFormat df = QuoteSimpleInitPacket.DECIMALFORMAT_2;

    public QuoteMoneyFlowPacket(byte[] data)
    {
        super(data);
        setFunctionId(0x69);
        // Unpacking runs in the constructor, so a packet built from bytes is ready to read; a
        // parse failure leaves only the error text, since the constructor ignores the boolean
        // result.
        unpack(data);
    }

    public boolean unpack(byte[] dataBuf)
    {
        boolean result;
        try
        {
            this.mResponseData = new AnsMoneyFlowData(dataBuf);
            this.mMoneyFlowDataList = ((AnsMoneyFlowData) this.mResponseData).getData();
            // Reads the price unit from the answer header's key, which depends on mResponseData
            // being set on the line above.
            initPriceUnit();
            result = true;
        }
        catch (Exception e)
        {
            setErrorInfo("资金流数据解析失败！");
            result = false;
        }
        return result;
    }

    public boolean setAnsCodeInfo(CodeInfo codeInfo)
    {
        if (codeInfo != null)
        {
            this.ansCodeInfo = codeInfo;
            // Scans for a record whose code equals the argument. ansCodeInfo is stored even when
            // nothing matches, and in that case the current record and format stay as they were
            // and false is returned.
            for (Iterator<MoneyFlowData> iterator = this.mMoneyFlowDataList.iterator(); iterator.hasNext(); )
            {
                MoneyFlowData mfd = iterator.next();
                if (mfd.getM_codeInfo().equals(codeInfo))
                {
                    this.curMoneyFlowData = mfd;
                    this.df = QuoteSimpleInitPacket.getDecimalFormat(codeInfo);
                    return true;
                }
            }

        }
        return false;
    }

    public void next()
    {
        // Reads the record at the inherited index without advancing it; an index at or past the
        // end is ignored.
        if ((this.mMoneyFlowDataList != null) && (this.index < this.mMoneyFlowDataList.size()))
        {
            this.curMoneyFlowData = (this.mMoneyFlowDataList.get(this.index));
            this.ansCodeInfo = this.curMoneyFlowData.getM_codeInfo();
            this.df = QuoteSimpleInitPacket.getDecimalFormat(this.ansCodeInfo);
        }
    }

    public void setIndex(int index)
    {
        // Selects the record at the given position and its format, but leaves the inherited index
        // field unchanged.
        if ((this.mMoneyFlowDataList != null) && (index < this.mMoneyFlowDataList.size()))
        {
            this.curMoneyFlowData = (this.mMoneyFlowDataList.get(index));
            this.ansCodeInfo = this.curMoneyFlowData.getM_codeInfo();
            this.df = QuoteSimpleInitPacket.getDecimalFormat(this.ansCodeInfo);
        }
    }

    public int getDataSize()
    {
        return this.mMoneyFlowDataList.size();
    }

    public Object getAnsDataObj()
    {
        return this.mMoneyFlowDataList;
    }

    public void setMoneyFlowDetailFlow(int type)
    {
        // 1 selects getMFInfo, 2 getSmallMFInfo, 3 getMiddleMFInfo, 4 getLargeMFInfo and 5
        // getSuperMFInfo; any other value keeps the breakdown chosen before.
        switch (type)
        {
            case 1:
                this.curMoneyFlowInfoData = this.curMoneyFlowData.getMFInfo();
                break;
            case 4:
                this.curMoneyFlowInfoData = this.curMoneyFlowData.getLargeMFInfo();
                break;
            case 3:
                this.curMoneyFlowInfoData = this.curMoneyFlowData.getMiddleMFInfo();
                break;
            case 5:
                this.curMoneyFlowInfoData = this.curMoneyFlowData.getSuperMFInfo();
                break;
            case 2:
                this.curMoneyFlowInfoData = this.curMoneyFlowData.getSmallMFInfo();
        }
    }

    /**
     * Changing the current record does not refresh the breakdown, so setMoneyFlowDetailFlow must
     * be called again after each selection before these getters are read.
     */
    public float getM_amountInSum()
    {
        return this.curMoneyFlowInfoData.getM_amountInSum();
    }

    public float getM_amountOutSum()
    {
        return this.curMoneyFlowInfoData.getM_amountOutSum();
    }

    public float getM_netAmountSum()
    {
        return this.curMoneyFlowInfoData.getM_netAmountSum();
    }
}
