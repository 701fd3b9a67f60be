/*
 * Request for command 1040 whose body is a CodeInfoList, shared as the inherited codeInfo and
 * added as the only filter. The bytes constructor hands a response to setResponseData instead.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.stock.CodeInfoList;
import com.wellebex.armo.stock.IntPair;

public class ItemListPacket extends IndicatorSeries {
	private CodeInfoList rights;

	public ItemListPacket() {
		super(109, 1040, 1040, false);
		rights = new CodeInfoList();
		// setCode and setPeriod write the stock and period into this same body
		codeInfo = rights;

		addFilter(rights);
	}

	public ItemListPacket(byte[] data) {
		super(data);

		setCommandId(1040);

		setResponseData(data);
	}

	public void setItems(IntPair[] items) {
		int count = items.length;
		CodeInfoList info = rights;
		// An empty array keeps the count set earlier.
		if (count > 0) {
			info.setCount(count);
		}
		rights.setItems(items);
	}
}
