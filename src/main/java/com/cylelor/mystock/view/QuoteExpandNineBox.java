/*
 * Holds one sector entry for a quote view: the block's name and percent, its leading stock's name,
 * value and percent, and that stock's security code. The fields are only read here, through
 * getters and the value methods. equals, hashCode and toString all cover the same six fields.
 */
package com.cylelor.mystock.view;

import com.wellebex.armo.message.SecurityCode;

public class QuoteExpandNineBox {
	private String blockName;
	private String blockPercent;
	private String leadStockName;
	private String leadStockValue;
	private String leadStockPercent;
	private SecurityCode codeInfo;

	public String getBlockName() {
		return blockName;
	}

	public String getBlockPercent() {
		return blockPercent;
	}

	public String getLeadStockName() {
		return leadStockName;
	}

	public String getLeadStockValue() {
		return leadStockValue;
	}

	public String getLeadStockPercent() {
		return leadStockPercent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		QuoteExpandNineBox quoteRankWindowBean = (QuoteExpandNineBox) o;

		// Each field is dereferenced directly, so equals needs all six fields of this object to be
		// non-null; otherwise it throws NullPointerException.
		if (!blockName.equals(quoteRankWindowBean.blockName)) return false;
		if (!blockPercent.equals(quoteRankWindowBean.blockPercent)) return false;
		if (!leadStockName.equals(quoteRankWindowBean.leadStockName)) return false;
		if (!leadStockValue.equals(quoteRankWindowBean.leadStockValue)) return false;
		if (!leadStockPercent.equals(quoteRankWindowBean.leadStockPercent)) return false;
		return codeInfo.equals(quoteRankWindowBean.codeInfo);

	}

	public SecurityCode getCodeInfo() {
		return codeInfo;
	}

	@Override
	public int hashCode() {
		// Folds the six field hashes with the 31 multiplier in the same order equals compares
		// them, so equal objects hash alike; a null field throws here too.
		int result = blockName.hashCode();
		result = 31 * result + blockPercent.hashCode();
		result = 31 * result + leadStockName.hashCode();
		result = 31 * result + leadStockValue.hashCode();
		result = 31 * result + leadStockPercent.hashCode();
		result = 31 * result + codeInfo.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "QuoteExpandNineBoxBean{" +
				"blockName='" + blockName + '\'' +
				", blockPercent='" + blockPercent + '\'' +
				", leadStockName='" + leadStockName + '\'' +
				", leadStockValue='" + leadStockValue + '\'' +
				", leadStockPercent='" + leadStockPercent + '\'' +
				", codeInfo=" + codeInfo +
				'}';
	}
}
