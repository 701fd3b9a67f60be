/*
 * Reads a depth snapshot response into a list of per-security entries and walks them. A caller
 * first picks an entry with selectSecurity, seek or next, which also sets the security and price
 * format. It then picks one of five stat groups with selectLevel, and only after both steps do the
 * three value getters read from that group. Built only from response bytes, so this class never
 * has a request encoder.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.a.orderbook.DepthLevel;
import com.wellebex.armo.a.orderbook.DepthSnapshot;
import com.wellebex.armo.a.orderbook.DepthStats;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description: 资金流解析和请求
 */
public class FundFlow extends BasePacket {
	/**
	 * Entries from the last successful parse; null until then, which getRecordCount treats as zero
	 * records.
	 */
	private List<DepthLevel> items;

	private DepthLevel currentItem;

	private DepthStats currentValue;

	protected SecurityCode security;

	private DecimalFormat format = CodeTable.twoDecimalFormat;

	public FundFlow(byte[] data) {
		super(data);

		setCommandId(105);

		// The overridden parse below runs, not the base one.
		parse(data);
	}

	public boolean selectSecurity(SecurityCode code) {
		if (code == null) {
			return false;
		}

		// Stored even when no entry matches and false is returned.
		security = code;

		for (DepthLevel item : items) {
			if (item.getSecurity().equals(code)) {
				this.currentItem = item;
				// The format follows the matched code, falling back to the two-decimal format only
				// until a match is made.
				format = CodeTable.getFormat(code);
				return true;
			}
		}

		return false;
	}

	/**
	 * 包解析
	 */
	@Override
	public boolean parse(byte[] data) {
		boolean result = false;


		try {
			packet = new DepthSnapshot(data);

			items = ((DepthSnapshot) packet).getEntries();

			refresh();
			result = true;
		} catch (Exception e) {
			setErrorMessage("资金流数据解析失败！");

			result = false;
		}

		return result;
	}

	@Override
	public int getRecordCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public void next() {
		// Reads the entry at the current position and leaves position unchanged.
		if (items == null || position >= items.size()) {
			return;
		}

		this.currentItem = items.get(position);
		this.security = currentItem.getSecurity();
		this.format = CodeTable.getFormat(security);
	}

	@Override
	public void seek(int index) {
		// Out-of-range indexes leave the current entry, security and format as they were.
		if (items != null && index < items.size()) {
			this.currentItem = items.get(index);
			this.security = currentItem.getSecurity();
			this.format = CodeTable.getFormat(security);
		}
	}

	public void selectLevel(int type) {

		// Values other than 1 to 5 keep the previously selected group.
		switch (type) {
			case 1:
				currentValue = currentItem.getLevelOne();
				break;
			case 2:
				currentValue = currentItem.getLevelTwo();
				break;
			case 3:
				currentValue = currentItem.getLevelThree();
				break;

			case 4:
				currentValue = currentItem.getLevelFour();
				break;
			case 5:
				currentValue = currentItem.getLevelFive();
				break;
		}

	}

	@Override
	public Object getPacket() {
		// Returns the entry list rather than the snapshot message.
		return items;
	}

	public float getFirstValue() {
		return currentValue.getLastPrice();
	}

	public float getSecondValue() {
		return currentValue.getTurnover();
	}

	public float getThirdValue() {
		return currentValue.getAskPrice();
	}
}
