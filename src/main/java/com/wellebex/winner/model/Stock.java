/*
 * A quote-screen stock built on the account Stock base, which holds the code, name and prices.
 * This class adds the previous settlement price, a cached change percentage and display
 * formatting. Price strings are formatted for each code through QuoteSimpleInitPacket. Options, as
 * judged by Tool.isStockOption, measure change against the previous settlement price; all other
 * codes use the previous close. Several getters return "" or "--" when no code is set or the
 * latest price is zero.
 */
package com.wellebex.winner.model;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.busi.quote.QuoteSimpleInitPacket;
import com.wellebex.winner.tools.Tool;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 股票对象
 * The older quote screens' stock: its code, name and prices live in the newer
 * {@link com.wellebex.winner.account.Stock} it extends, so the newer widgets take it as it is.
 */
public class Stock extends com.wellebex.winner.account.Stock implements Serializable {

	private float m_fPrevSettlementPrice; // 昨结算价（期权用到，其他不用）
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
	}

	public Stock(CodeInfo codeInfo) {
		super(codeInfo);
	}

	public void setCodeInfo(CodeInfo CodeInfo) {
		setSecurity(CodeInfo);
	}

	/** The code as a CodeInfo; one set as a plain SecurityCode is given as a CodeInfo of the same code. */
	public CodeInfo getCodeInfo() {
		SecurityCode security = getSecurity();
		// A null security stays null, and a CodeInfo is returned as it is. Any other SecurityCode
		// gets a new CodeInfo on each call.
		if (security == null || security instanceof CodeInfo) {
			return (CodeInfo) security;
		}
		return new CodeInfo(security.getCode(), security.getCodeType());
	}

	public void setStockName(String name) {
		// Names pass through Tool.ToDBC and are trimmed before being stored, so getStockName
		// returns the converted form.
		setName(Tool.ToDBC(name).trim());
	}

	public String getStockName() {
		return getName();
	}

	public String getCode() {
		// With no code set this returns "" and getCodeType returns -1, so callers can test for a
		// missing code without a null check.
		return getCodeInfo() == null ? "" : getCodeInfo().getCode();
	}

	public int getCodeType() {
		return getCodeInfo() == null ? -1 : getCodeInfo().getCodeType();
	}

	public void setPrevClosePrice(float fPrice) {
		setPrevClose(fPrice);
	}

	public float getPrevClosePrice() {
		return getPrevClose();
	}

	/**
	 * Options measure against the previous settlement price, and everything else against the
	 * previous close. The code must be set before this call.
	 */
	public float getPrePrice() {
		if (Tool.isStockOption(getCodeInfo().getCodeType()))
			return m_fPrevSettlementPrice;
		else
			return getPrevClose();
	}

	public String getPrevPriceStr() {
		String sPrevPrice = "";
		if (getCodeInfo() == null) {
			return sPrevPrice;
		}
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(getCodeInfo());
		sPrevPrice = priceFormat.format(getPrevClose());
		return sPrevPrice;
	}
	
	public void setNewPrice(float fPrice) {
		setLatestPrice(fPrice);
	}

	public float getNewPrice() {
		return getLatestPrice();
	}

	public String getNewPriceStr() {
		String sNewPrice = "--";
		// A latest price of exactly 0 is treated as no quote and shown as "--". getUpDownNum and
		// getAnyPersent do the same.
		if (getCodeInfo() == null || getLatestPrice() == 0)
			return sNewPrice;
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(getCodeInfo());
		sNewPrice = priceFormat.format(getLatestPrice());
		return sNewPrice;
	}

	/** 返回涨跌金额 */
	public String getUpDownNum() {
		String sUpDownNum = "--";
		if (getCodeInfo() == null || getLatestPrice() == 0)
			return sUpDownNum;
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(getCodeInfo());
		if (Tool.isStockOption(getCodeInfo().getCodeType()))
			sUpDownNum = priceFormat.format(getLatestPrice()
					- m_fPrevSettlementPrice);
		else
			sUpDownNum = priceFormat.format(getLatestPrice() - getPrevClose());
		return sUpDownNum;
	}

    public float getUpDownFloatNum() {
        float f;
        // Unlike the string form, this returns the raw difference even when the latest price is 0,
        // which gives the negative base price. For example, latest 0 and previous close 10 give
        // -10. With no code set it returns 0.
        if (getCodeInfo() == null) {
            f = 0;
        } else {
            if (Tool.isStockOption(getCodeInfo().getCodeType()))
                f = (getLatestPrice() - m_fPrevSettlementPrice);
            else
                f = (getLatestPrice() - getPrevClose());
        }
        return f;
    }
	
	public void setAnyPersent(String sAnyPersent) {
		m_sAnyPersent = sAnyPersent;
	}

	public String getAnyPersent() {
		String sPerValue;
		if (getCodeInfo() == null || getLatestPrice() == 0) {
			sPerValue = "--";
		} else {
			// The percentage is computed once and cached in m_sAnyPersent. Later price changes do
			// not refresh it until setAnyPersent replaces it, for example with null or "".
			// Example: a latest price of 10.5 over a previous close of 10 gives 0.5 × 100 / 10 =
			// 5, which is formatted by Tool's percent format with "%" appended.
			if (m_sAnyPersent == null || m_sAnyPersent.length() == 0) {
				// Only when the base price used for this code is zero does this return "0.00%", and
				// that result is not cached.
				if (Tool.isFloatZero(getPrePrice())) {
					sPerValue = "0.00%";
					return sPerValue;
				}
				if (Tool.isStockOption(getCodeType())) {
					m_sAnyPersent = Tool.getPersentDecimalFormat().format(
							(getLatestPrice() - m_fPrevSettlementPrice) * 100
									/ m_fPrevSettlementPrice)
							+ "%";
				} else {
					m_sAnyPersent = Tool.getPersentDecimalFormat().format(
							(getLatestPrice() - getPrevClose()) * 100 / getPrevClose())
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
				// Only objects of exactly this class can be equal, and then only by CodeInfo. Two
				// entries for the same code therefore match even when their names or prices
				// differ.
				if (this.getClass() != obj.getClass()) {
					isEqual = false;
				} else {
					Stock stock = Stock.class.cast(obj);
					if (getCodeInfo() == null)
						isEqual = stock.getCodeInfo() == null;
					else
						isEqual = getCodeInfo().equals(stock.getCodeInfo());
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
		if (getCodeInfo() == null) {
			return sPrevPrice;
		}
		DecimalFormat priceFormat = QuoteSimpleInitPacket
				.getDecimalFormat(getCodeInfo());
		sPrevPrice = priceFormat.format(m_fPrevSettlementPrice);
		return sPrevPrice;
	}

	public void setM_layerNamme(String m_layerNamme) {
		this.m_layerNamme = m_layerNamme;
	}

	public String getMarket() {
		String market = "";
		if (getCodeInfo() != null) {
			// The code type is reduced to its bourse market. The two values checked give "sh" and
			// "sz", every other market gives "hk", and no code gives "".
			int marketCode = MarketTypeUtils.MakeBourseMarket(getCodeInfo()
					.getCodeType());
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
