package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.sdk.common.util.ParseUtils;

public abstract class TrendBase extends MarketSnapshot {

	public TrendBase(int packetType, int protocolId, int requestId) {
		super(packetType, protocolId, requestId);
	}
	
	public TrendBase(byte[] dataIn) {
		super(dataIn);
	}
	
	public abstract float getHighPrice();
	
	public abstract float getAvgPrice();

	/**
	 * The previous close, in display units, as the report's reader gives it from the security's
	 * quote: the trend answer carries none (its statistics block holds the minutes, the current,
	 * outer and inner volume).
	 */
	protected float prevClose;

	public float getPrevClose() {
		return prevClose;
	}

	public void setPrevClose(float prevClose) {
		this.prevClose = prevClose;
	}
	
	public String getCurrentTimeText() {
		return formatTime(position);
	}
	
	/**
	 * 最新利率: a repo is quoted by its rate, so this is the price of the last record (the
	 * cursor is left there).
	 */
	public float getRate() {
		seek(getRecordCount() - 1);
		return getBaseAmount();
	}

	public abstract String getStatusText();
	
	public abstract float getRatio();
	
	public abstract float getRatioText();
	
	public abstract long getTotalAmount();
	
	public abstract long getVolume();
	
	public abstract float getBaseAmount();
	
	public abstract String getSecondaryAmount();
	
	public String formatTime(int min) {
		int currentMinute = convertIndex(min);
		// 0 means the index falls outside every slot, and it is shown as "00:00".
		if (currentMinute == 0) {
			return "00:00";
		}
		return ParseUtils.formatTime(currentMinute);
	}

	/**
	 * levels holds start/end minute pairs, and index counts minutes across the slots. For
	 * {570,690,780,900}, 0 maps to 570, 120 to 690 (the earlier slot wins at a shared boundary)
	 * and 121 to 781.
	 */
	public int convertIndex(int index) {
		int gap = 0;
		if (levels != null) {
			int slots = levels.length / 2;
			int base  = 0;
			for (int i = 0; i < slots; i++) {
				short start = levels[i * 2];
				short end   = levels[i * 2 + 1];
				if (base <= index && index <= (base + end - start)) {
					return index - base + start;
				}
				base  += end   - start;
			}
		}
		return gap;
	}
	
	public abstract void applyData(MainPushData dataIn);

	public abstract float getValueBetween(int begin, int end);
	
}
