package com.wellebex.winner.model;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.tools.Tool;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 股票对象
 */
public class Stock implements Serializable {

	private CodeInfo mCodeInfo;
	private String mStockName;// 股票名称
	private float m_fPrevPrice;// 昨收价格
	private float m_fPrevSettlementPrice; // 昨结算价（期权用到，其他不用）
	private float m_fNewPirce;// 最新价格
	private String m_sAnyPersent;// 涨跌幅
	private String m_layerNamme;

	private int seq =0;
	
	private int stopFlag = 0;
	private long special_marker;
	
	public long getSpecial_marker() {
		return special_marker;
	}

	public void setSpecial_marker(long special_marker) {
		this.special_marker = special_marker;
	}

	public Stock() {
		mCodeInfo = null;
	}

	public Stock(CodeInfo codeInfo) {
		mCodeInfo = codeInfo;
	}

	public void setCodeInfo(CodeInfo CodeInfo) {
		mCodeInfo = CodeInfo;
	}

	public CodeInfo getCodeInfo() {
		return mCodeInfo;
	}

	public void setStockName(String name) {
		// name must be non-null; it passes through Tool.ToDBC before trimming.
		mStockName = Tool.ToDBC(name).trim();
	}

	public String getStockName() {
		return mStockName;
	}

	public String getCode() {
		return mCodeInfo == null ? "" : mCodeInfo.getCode();
	}

	public int getCodeType() {
		return mCodeInfo == null ? -1 : mCodeInfo.getCodeType();
	}

	public void setPrevClosePrice(float fPrice) {
		m_fPrevPrice = fPrice;
	}

	public float getPrevClosePrice() {
		return m_fPrevPrice;
	}

	/**
	 * Options measure against the previous settlement price, and everything else against the
	 * previous close. mCodeInfo must be set before this call.
	 */
	public float getPrePrice() {
		if (Tool.isStockOption(mCodeInfo.getCodeType()))
			return m_fPrevSettlementPrice;
		else
			return m_fPrevPrice;
	}

	public String getPrevPriceStr() {
		String sPrevPrice = "";
		if (mCodeInfo == null) {
			return sPrevPrice;
		}
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo);
		sPrevPrice = priceFormat.format(m_fPrevPrice);
		return sPrevPrice;
	}
	
	public void setNewPrice(float fPrice) {
		m_fNewPirce = fPrice;
	}

	public float getNewPrice() {
		return m_fNewPirce;
	}

	public String getNewPriceStr() {
		String sNewPrice = "--";
		// A new price of exactly 0 is treated as no quote and shown as "--".
		if (mCodeInfo == null || m_fNewPirce == 0)
			return sNewPrice;
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo);
		sNewPrice = priceFormat.format(m_fNewPirce);
		return sNewPrice;
	}

	/** 返回涨跌金额 */
	public String getUpDownNum() {
		String sUpDownNum = "--";
		if (mCodeInfo == null || m_fNewPirce == 0)
			return sUpDownNum;
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo);
		if (Tool.isStockOption(mCodeInfo.getCodeType()))
			sUpDownNum = priceFormat.format(m_fNewPirce
					- m_fPrevSettlementPrice);
		else
			sUpDownNum = priceFormat.format(m_fNewPirce - m_fPrevPrice);
		return sUpDownNum;
	}

    /**
     * Unlike getUpDownNum, this returns 0 only when code info is missing; a zero new price still
     * yields a difference.
     */
    public float getUpDownFloatNum() {
        float f;
        if (mCodeInfo == null) {
            f = 0;
        } else {
            if (Tool.isStockOption(mCodeInfo.getCodeType()))
                f = (m_fNewPirce - m_fPrevSettlementPrice);
            else
                f = (m_fNewPirce - m_fPrevPrice);
        }
        return f;
    }
	
	public void setAnyPersent(String sAnyPersent) {
		m_sAnyPersent = sAnyPersent;
	}

	/**
	 * A non-empty percent set through setAnyPersent is returned as is. Otherwise it is computed
	 * once and cached, so later price changes do not refresh it. For example, new price 11 with
	 * base 10 gives (11-10)*100/10 = 10, formatted and followed by "%".
	 */
	public String getAnyPersent() {
		String sPerValue;
		if (mCodeInfo == null || m_fNewPirce == 0) {
			sPerValue = "--";
		} else {
			if (m_sAnyPersent == null || m_sAnyPersent.length() == 0) {
				// Only when both base prices are zero does this return "0.00%", and that result is
				// not cached.
				if (Tool.isFloatZero(m_fPrevPrice)
						&& Tool.isFloatZero(m_fPrevSettlementPrice)) {
					sPerValue = "0.00%";
					return sPerValue;
				}
				if (Tool.isStockOption(getCodeType())) {
					m_sAnyPersent = Tool.getPersentDecimalFormat().format(
							(m_fNewPirce - m_fPrevSettlementPrice) * 100
									/ m_fPrevSettlementPrice)
							+ "%";
				} else {
					m_sAnyPersent = Tool.getPersentDecimalFormat().format(
							(m_fNewPirce - m_fPrevPrice) * 100 / m_fPrevPrice)
							+ "%";
				}
			}
			sPerValue = m_sAnyPersent;
		}
		return sPerValue;
	}

	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj == null) {
			return isEqual;
		} else {
			if (this == obj) {
				isEqual = true;
			} else {
				if (this.getClass() != obj.getClass()) {
					isEqual = false;
				} else {
					// Equality rests on code info alone; name and prices are ignored.
					Stock stock = Stock.class.cast(obj);
					if (mCodeInfo == null)
						isEqual = stock.getCodeInfo() == null;
					else
						isEqual = mCodeInfo.equals(stock.getCodeInfo());
				}
			}
			return isEqual;
		}
	}

	 @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setPrevSettlementPrice(float m_fPrevSettlementPrice) {
		this.m_fPrevSettlementPrice = m_fPrevSettlementPrice;
	}

	public float getPrevSettlementPrice() {
		return m_fPrevSettlementPrice;
	}

	/**
	 * 昨结算价（期权用到，其他不用）
	 * @return
	 */
	public String getPrevSettlementPriceStr() {
		String sPrevPrice = "";
		if (mCodeInfo == null) {
			return sPrevPrice;
		}
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(mCodeInfo);
		sPrevPrice = priceFormat.format(m_fPrevSettlementPrice);
		return sPrevPrice;
	}

	public void setM_layerNamme(String m_layerNamme) {
		this.m_layerNamme = m_layerNamme;
	}

	public String getMarket() {
		String market = "";
		if (mCodeInfo != null) {
			int marketCode = MarketTypeUtils.MakeBourseMarket(mCodeInfo
					.getCodeType());
			// Any market code other than these two maps to "hk".
			if (marketCode == 4352)
				market = "sh";
			else if (marketCode == 4608)
				market = "sz";
			else
				market = "hk";
		}
		return market;
	}

	public String getPrevCloseText() {
		return getPrevPriceStr();
	}
}
