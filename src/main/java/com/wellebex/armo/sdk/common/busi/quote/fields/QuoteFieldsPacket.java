/*
 * Builds a request for chosen quote fields of one or more codes and reads the reply into one field
 * bean per code. The no-argument constructor creates the ReqFields body that addCodeInfo, addField
 * and addFields fill, and it mirrors the stock and field counts into mRequestData. The byte-array
 * constructor instead unpacks a reply and has no request body. After unpacking, setIndex or
 * setAnsCodeInfo selects the current bean and its price format. The getters then read that bean,
 * scaling some prices by priceUnit and returning defaults when no bean is selected.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuotePacket;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.armo.sdk.common.busi.quote.protocol.QuoteFieldAnsData;
import com.wellebex.armo.sdk.common.busi.quote.protocol.QuoteFieldBean;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.text.NumberFormat;
import java.util.List;

public class QuoteFieldsPacket extends QuotePacket {

    public final static byte[] MYSTOCKFIELDS = new byte[] {};
    private QuoteFieldAnsData mAnsdata = null;
    private ReqFields mRequest = null;
    /** 每只股票字段bean */
    private List<QuoteFieldBean> mList = null;
    /** 当前用于显示的字段bean */
    private QuoteFieldBean mCurFieldBean = null;
    /** 当前股票的价格格式 */
    private NumberFormat df = null;

    /** 用户请求的代码 */
    protected CodeInfo ansCodeInfo;

    /**
     * 构造函数(无参数)
     */
    public QuoteFieldsPacket() {
        // The three shorts go to the QuotePacket constructor; when the configured protocol type is
        // 64, the function id and request type are replaced just below.
        super((short) 0x6d, (short) 0x040f, (short) 0x040f);

        if (DtkConfig.getInstance().getProtocolType() == 64) {
            setFunctionId((short) 0x140f);
            setReqType((short) 0x140f);
        }

        // The body must exist before the default fields are added, because addField returns
        // without effect while mRequest is null.
        mRequest = new ReqFields();
        addReqData(mRequest);
        // 默认至少请求下面字段
        addField((byte) 1);// 1. 代码
        addField((byte) 72);// 72. 名称

    }

    /**
     * 构造函数(有参数)
     * 
     * @param buff
     *            字节数据
     */
    public QuoteFieldsPacket(byte[] buff) {
        // Reply path: mRequest stays null here, so addCodeInfo, addField and addFields do nothing
        // on a packet built this way.
        super(buff);
        setFunctionId((short) 0x040f);
        unpack(buff);
    }

    /**
     * 添加代码到请求数据中
     * 
     * @param codeInfo
     *            代码信息
     */
    public void addCodeInfo(CodeInfo codeInfo) {
        if (codeInfo == null || mRequest == null) {
            return;
        }
        mRequest.addRequestStock(codeInfo);
        // The header size mirrors the stock count after each add, so it stays equal to the number
        // of 8-byte code entries that ReqFields writes.
        mRequestData.setSize((short) mRequest.getRequestStockSize());
        setReqInfo(codeInfo);
    }

    /**
     * 添加字段到列表中
     * 
     * @param fieldTag
     *            字段标识
     */
    public void addField(byte fieldTag) {
        if (mRequest == null) {
            return;
        }
        mRequest.addRequestField(fieldTag);
        // Reserved carries the field count after ReqFields drops duplicates, so adding tag 1 a
        // second time leaves it unchanged.
        mRequestData.setReserved((short) mRequest.getRequestFieldSize());
    }

    /**
     * 添加一数组字段到请求数据中
     * 
     * @param fieldList
     *            字段队列
     */
    public void addFields(byte[] fieldList) {
        if (fieldList == null || mRequest == null) {
            return;
        }

        mRequest.addFieldList(fieldList);
        // Same count as in addField; for example, fields {1,72} plus {72,10} give 3, not 4.
        mRequestData.setReserved((short) mRequest.getRequestFieldSize());
    }

    @Override
    public int getDataSize() {
        return mList.size();
    }

    @Override
    public void setIndex(int index) {
        // A missing list or an out-of-range index leaves the previous bean and format selected.
        if (mList == null)
            return;
        if (index < 0 || index >= mList.size())
            return;

        mCurFieldBean = mList.get(index);
        if (mCurFieldBean != null) {
            // The format is chosen per code, so each selected row formats its prices with its own
            // pattern.
            df = QuoteSimpleInitPacket.getDecimalFormat(mCurFieldBean.getCodeInfo());
        }

    }

    @Override
    public boolean unpack(byte[] dataBuf) {

        if (dataBuf == null) {
            return false;
        }
        /** 需要建立每个字段bean的操作 */
        try {
            // On any exception the method returns false and mList keeps its earlier value, which
            // is null on a fresh packet.
            mAnsdata = new QuoteFieldAnsData(dataBuf);
            mResponseData = mAnsdata;
            // The price unit is set before the list is exposed, so the scaled getters divide by
            // this reply's unit.
            initPriceUnit();
            mList = mAnsdata.getBeanList();
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return true;
    }

    /** 客户端自己设置ansCodeInfo */
    public boolean setAnsCodeInfo(CodeInfo codeInfo) {
        // Needs a prior successful unpack, since the bean is looked up in mAnsdata. When no bean
        // matches, the method returns false and mCurFieldBean keeps its earlier value.
        ansCodeInfo = codeInfo;

        initPriceUnit(codeInfo);

        QuoteFieldBean bean = mAnsdata.getBean(codeInfo);
        if (bean != null) {
            mCurFieldBean = bean;
            df = QuoteSimpleInitPacket.getDecimalFormat(mCurFieldBean.getCodeInfo());
            return true;
        }
        return false;
    }

    public float getNewPrice() {
        if (mCurFieldBean == null)
            return 0;
        float val = mCurFieldBean.getNewPrice();
        // The raw price is divided by priceUnit; for example, a raw 1234 with a unit of 100 yields
        // 12.34.
        return val / priceUnit;
    }

    public String getNewPriceStr() {
        // df is assigned only by setIndex or setAnsCodeInfo, so one of them must have selected a
        // bean first.
        return this.df.format(getNewPrice());
    }

    /** 昨收 */
    public float getPreClosePrice() {
        // Uses the current bean's code, or ansCodeInfo when no bean is selected.
        CodeInfo codeInfo = getCodeInfo();
        int market = MarketTypeUtils.MakeMarket(codeInfo.getCodeType());
        int bourseMarket = MarketTypeUtils.MakeBourseMarket(codeInfo.getCodeType());
        float close = 0.0f;

        // getPrevSettlementPrice is already divided by priceUnit, so this branch uses it directly,
        // while the other branch divides the raw close itself. A zero settlement falls back to the
        // close.
        if ((market == 16384
                || bourseMarket == 21248 || bourseMarket == 21504)
                && getPrevSettlementPrice() != 0) {
            // 期权取昨结算作为昨收
            close = getPrevSettlementPrice();
        } else {
            if (mCurFieldBean != null) {
                close = mCurFieldBean.getPreClosePrice();
                close = close / priceUnit;
            }
        }

        return close;
    }

    public String getPreClosePriceStr() {
        return this.df.format(getPreClosePrice());
    }

    /** 当前股(品种)代码信息, 无字段bean时返回ansCodeInfo */
    public CodeInfo getCodeInfo() {
        return mCurFieldBean != null ? mCurFieldBean.getCodeInfo() : ansCodeInfo;
    }

    /** 获取股票名称 */
    public String getStockName() {
        if (mCurFieldBean == null) {
            return "";
        } else {
            return mCurFieldBean.getStockName();
        }
    }

    /** 跌停价 */
    public float getDownLimit() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getDownLimit();
    }

    /** 过去5日成交量(手) */
    public long getFiveDayVol() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getFiveDayVol();
    }

    /** 成交金额 */
    public float getMoney() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getMoney();
    }

    /** 涨停价 */
    public float getUpLimit() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getUpLimit();
    }

    /** 该股每手股数, 为0 则按市场取默认值 */
    public int getHand() {

        if (mCurFieldBean == null) {
            return 1;
        } else {
            int stockHand = mCurFieldBean.getHand();
            if (stockHand == 0) {
                // A zero lot size defaults to 100 when the code's market is 4096 and to 1
                // otherwise; with no bean the result is also 1.
                if (mCurFieldBean.getCodeInfo().getMarket() == 4096) {
                    stockHand = 100;
                } else {
                    stockHand = 1;
                }
            }
            return stockHand;
        }

    }

    /** 本季度 */
    public float getCurrentQuarter() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getCurrentQuarter();
    }

    public float getCapitalizationB() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getCapitalizationB();
    }

    public float getCapitalizationPassA() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getCapitalizationPassA();
    }

    public float getCapitalizationTotal() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getCapitalizationTotal();
    }

    public float getFinanceAdjuperAssets() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getFinanceAdjuperAssets();
    }

    public float getFinancePerAssets() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getFinancePerAssets();
    }

    public float getFinancePerIncome() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getFinancePerIncome();
    }

    public float getFinanceYield() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getFinanceYield();
    }

    public float getPrevSettlementPrice() {
        // Of the getters here, only this one, getNewPrice and getPreClosePrice divide by
        // priceUnit; the others return the bean's values unscaled.
        return mCurFieldBean == null ? 0 : mCurFieldBean.getPrevSettlementPrice() / priceUnit;

    }

    public float getSettlementPrice() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getSettlementPrice();
    }

    public int getHighLimit() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getHighLimit();
    }

    public int getLowLimit() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getLowLimit();
    }

    @Override
    public Object getAnsDataObj() {
        // Returns the reply's bean list as held, or null before a successful unpack.
        return mList;
    }

    public OptionInfo getOptionInfo() {
        return mCurFieldBean.getOptionInfo();
    }

    /**
     * 停止标志
     */
    public int getStopFlag() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getStopFlag();
    }

    /**
     * 特殊标记
     */
    public long getSpecialMarker() {
        return mCurFieldBean == null ? 0 : mCurFieldBean.getSpecialMarker();
    }

    /**
     * 分层名称
     */
    public String getLayerName() {
        // Unlike getStockName, which returns an empty string, this returns null when no bean is
        // selected.
        return mCurFieldBean == null ? null : mCurFieldBean.getLayerName();
    }

}
