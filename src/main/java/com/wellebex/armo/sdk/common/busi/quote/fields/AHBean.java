/*
 * Holds one fixed-size 152-byte record that pairs an A-side and an H-side quote with three shared
 * figures. It decodes the record from a buffer at a given offset and encodes it back with the same
 * layout. Each side is an 8-byte CodeInfo, a 24-byte zero-padded UTF-8 name and four 8-byte longs,
 * 64 bytes in all, and three more longs follow. The constructor and toByteArray must stay in step
 * with getLength, which AnsMacsAHSort uses to step from one record to the next.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.UnsupportedEncodingException;

public class AHBean {

	/**
	 * Names are decoded and encoded with this one charset, so both directions stay symmetric.
	 */
	private final static String CHARSET = "UTF-8";

	private CodeInfo codeInfoA;
	private String codeNameA;
	private long preClosePriceA;
	private long newPriceA;
	private long pxChangeRateA;
	private long turnoverRatioA;
	private CodeInfo codeInfoH;
	private String codeNameH;
	private long preClosePriceH;
	private long newPriceH;
	private long pxChangeRateH;
	private long turnoverRatioH;
	private long marketValueAH;
	private long premium;
	private long premiumRate;

	/**
	 * Reads 152 bytes starting at idx, so the caller must supply at least idx + 152 bytes. For idx
	 * 20, the last field, premiumRate, sits at bytes 164 to 171. idx is a local copy, so the
	 * caller advances its own offset by getLength.
	 */
	public AHBean(byte[] byts, int idx) {

		this.codeInfoA = new CodeInfo(byts, idx);
		idx += 8;
		try {
			// Decoding stops at the first zero byte in the 24-byte field, so trailing padding is
			// not kept in the name.
			this.codeNameA = new String(byts, idx, nameLength(byts, idx), CHARSET);
		} catch (UnsupportedEncodingException exc) {
			System.out.println(exc);
		}
		// The name field always takes 24 bytes, however short the decoded name is.
		idx += 24;
		this.preClosePriceA = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.newPriceA = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.pxChangeRateA = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.turnoverRatioA = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		// The H side starts at record offset 64, which is 8 + 24 + 4 × 8 bytes after the A side.
		this.codeInfoH = new CodeInfo(byts, idx);
		idx += 8;
		try {
			this.codeNameH = new String(byts, idx, nameLength(byts, idx), CHARSET);
		} catch (UnsupportedEncodingException exc) {
			System.out.println(exc);
		}
		idx += 24;
		this.preClosePriceH = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.newPriceH = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.pxChangeRateH = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.turnoverRatioH = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		// Offsets 128, 136 and 144 hold the three figures that belong to the pair rather than to
		// one side.
		this.marketValueAH = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.premium = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
		this.premiumRate = ByteArrayTool.byteArrayToLong(byts, idx);
		idx += 8;
	}

	/**
	 * Writes the fields in the constructor's order into a zeroed 152-byte array. The CodeInfo and
	 * name getters must return non-null values, or this throws.
	 */
	public byte[] toByteArray (int type) {

		byte[] byts = new byte[this.getLength()];

		byte[] bytsTmp;

		int idx = 0;

		System.arraycopy(this.getCodeInfoA().toByteArray(), 0, byts, idx, 8);
		idx += 8;
		try {
			bytsTmp = this.getCodeNameA().getBytes(CHARSET);
		} catch (UnsupportedEncodingException exc) {
			// On failure the field is written as 24 zero bytes, which decode as an empty name.
			bytsTmp = new byte[24];
		}
		// Names longer than 24 encoded bytes are cut at 24. Shorter ones leave zero bytes behind
		// them, which nameLength later treats as the end, so a 5-byte name decodes back to those 5
		// bytes.
		System.arraycopy(bytsTmp, 0, byts, idx, bytsTmp.length > 24 ? 24 : bytsTmp.length);
		idx += 24;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.preClosePriceA), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.newPriceA), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.pxChangeRateA), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.turnoverRatioA), 0, byts, idx, 8);
		idx += 8;

		System.arraycopy(this.getCodeInfoH().toByteArray(), 0, byts, idx, 8);
		idx += 8;
		try {
			bytsTmp = this.getCodeNameH().getBytes(CHARSET);
		} catch (UnsupportedEncodingException exc) {
			bytsTmp = new byte[24];
		}
		System.arraycopy(bytsTmp, 0, byts, idx, bytsTmp.length > 24 ? 24 : bytsTmp.length);
		idx += 24;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.preClosePriceH), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.newPriceH), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.pxChangeRateH), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.turnoverRatioH), 0, byts, idx, 8);
		idx += 8;

		System.arraycopy(ByteArrayUtil.longToByteArray(this.marketValueAH), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.premium), 0, byts, idx, 8);
		idx += 8;
		System.arraycopy(ByteArrayUtil.longToByteArray(this.premiumRate), 0, byts, idx, 8);
		idx += 8;

		return byts;

	}

	/**
	 * Counts the bytes before the first zero, capped at 24. The cap keeps a name that fills the
	 * whole field, with no terminator, from running into the price that follows. For example, the
	 * bytes 'A', 'B', 0 give 2.
	 */
	private static int nameLength(byte[] byts, int idx) {
		int len = 0;
		while (len < 24 && byts[idx + len] != 0) {
			len++;
		}
		return len;
	}

	/**
	 * Fixed record size: 2 × (8 + 24 + 32) + 3 × 8 = 152.
	 */
	public int getLength() {
		return 152;
	}

	public CodeInfo getCodeInfoA() {
		return this.codeInfoA;
	}
	
	public void setCodeInfoA(CodeInfo codeInfoA) {
		this.codeInfoA = codeInfoA;
	}
	
	public String getCodeNameA() {
		return this.codeNameA;
	}
	
	public void setCodeNameA(String codeNameA) {
		this.codeNameA = codeNameA;
	}
	
	public long getPreClosePriceA() {
		return this.preClosePriceA;
	}
	
	public void setPreClosePriceA(long preClosePriceA) {
		this.preClosePriceA = preClosePriceA;
	}
	
	public long getNewPriceA() {
		return this.newPriceA;
	}
	
	public void setNewPriceA(long newPriceA) {
		this.newPriceA = newPriceA;
	}

	public long getPxChangeRateA() {
		return this.pxChangeRateA;
	}
	
	public void setPxChangeRateA(long pxChangeRateA) {
		this.pxChangeRateA = pxChangeRateA;
	}
	
	public long getTurnoverRatioA() {
		return this.turnoverRatioA;
	}
	
	public void setTurnoverRatioA(long turnoverRatioA) {
		this.turnoverRatioA = turnoverRatioA;
	}
	
	public CodeInfo getCodeInfoH() {
		return this.codeInfoH;
	}
	
	public void setCodeInfoH(CodeInfo codeInfoH) {
		this.codeInfoH = codeInfoH;
	}
	
	public String getCodeNameH() {
		return this.codeNameH;
	}
	
	public void setCodeNameH(String codeNameH) {
		this.codeNameH = codeNameH;
	}
	
	public long getPreClosePriceH() {
		return this.preClosePriceH;
	}
	
	public void setPreClosePriceH(long preClosePriceH) {
		this.preClosePriceH = preClosePriceH;
	}
	
	public long getNewPriceH() {
		return this.newPriceH;
	}
	
	public void setNewPriceH(long newPriceH) {
		this.newPriceH = newPriceH;
	}

	public long getPxChangeRateH() {
		return this.pxChangeRateH;
	}
	
	public void setPxChangeRateH(long pxChangeRateH) {
		this.pxChangeRateH = pxChangeRateH;
	}
	
	public long getTurnoverRatioH() {
		return this.turnoverRatioH;
	}
	
	public void setTurnoverRatioH(long turnoverRatioH) {
		this.turnoverRatioH = turnoverRatioH;
	}
	
	public long getMarketValueAH() {
		return this.marketValueAH;
	}
	
	public void setMarketValueAH(long marketValueAH) {
		this.marketValueAH = marketValueAH;
	}
	
	public long getPremium() {
		return this.premium;
	}
	
	public void setPremium(long premium) {
		this.premium = premium;
	}
	
	public long getPremiumRate() {
		return this.premiumRate;
	}
	
	public void setPremiumRate(long premiumRate) {
		this.premiumRate = premiumRate;
	}
	
	public String toString() {
		return "AHBean [codeInfoA=" + codeInfoA + ", codeNameA=" + codeNameA
				+ ", preClosePriceA=" + preClosePriceA + ", newPriceA="
				+ newPriceA + ", pxChangeRateA=" + pxChangeRateA
				+ ", turnoverRatioA=" + turnoverRatioA + ", codeInfoH="
				+ codeInfoH + ", codeNameH=" + codeNameH + ", preClosePriceH="
				+ preClosePriceH + ", newPriceH=" + newPriceH
				+ ", pxChangeRateH=" + pxChangeRateH + ", turnoverRatioH="
				+ turnoverRatioH + ", marketValueAH=" + marketValueAH
				+ ", premium=" + premium + ", premiumRate=" + premiumRate + "]";
	}

}
