/*
 * Function 5005 reuses the AH sort packet's parsing and cursor. Each getter here reads one side of
 * the pair at the cursor, and prices are scaled by the shared priceUnit.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.AHBean;

/**
 * AH 股简单对照应答包（功能号 5005）：与 AH 排序同一结构，每个元素是一对 A 股与 H 股，
 * 用 setPreviousIndex、hasNext、next 逐对读取。
 */
public class QuoteSimpleAHPacket extends QuoteMacsAHSortPacket {

	public static final int FUNCTION_ID = 5005;

	public QuoteSimpleAHPacket() {
		super(FUNCTION_ID);
	}

	public QuoteSimpleAHPacket(byte[] data) {
		super(data, FUNCTION_ID);
	}

	public CodeInfo getCodeInfoA() {
		// Every getter reads the element at the cursor; with no current pair they return null, or
		// 0 for prices.
		AHBean pair = getCurMacsAHSortElementData();
		return pair == null ? null : pair.getCodeInfoA();
	}

	public String getCodeNameA() {
		AHBean pair = getCurMacsAHSortElementData();
		return pair == null ? null : pair.getCodeNameA();
	}

	/**
	 * A 股最新价，按价格单位换算
	 */
	public float getNewPriceA() {
		AHBean pair = getCurMacsAHSortElementData();
		// For example, a raw 12500 with a priceUnit of 1000 gives 12.5.
		return pair == null ? 0 : pair.getNewPriceA() / priceUnit;
	}

	public CodeInfo getCodeInfoH() {
		AHBean pair = getCurMacsAHSortElementData();
		return pair == null ? null : pair.getCodeInfoH();
	}

	public String getCodeNameH() {
		AHBean pair = getCurMacsAHSortElementData();
		return pair == null ? null : pair.getCodeNameH();
	}

	/**
	 * H 股最新价，按价格单位换算
	 */
	public float getNewPriceH() {
		AHBean pair = getCurMacsAHSortElementData();
		// Uses the same priceUnit as the A price, so both sides of a pair are scaled alike.
		return pair == null ? 0 : pair.getNewPriceH() / priceUnit;
	}
}
