/*
 * Parses a command 4623 response as an extended real-time batch and walks its entries. For each
 * step, next loads the entry's body, meta and security code, then the trading levels, scale and
 * price format for that code. The extension getters return 0 unless the current body is an
 * ExtendedQuoteReply.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.a.realtime.ExtendedQuoteReply;
import com.wellebex.armo.a.realtime.RealTimeBatch;
import com.wellebex.armo.a.realtime.RealTimeBatchExt;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class RealtimeData extends MarketSnapshot {
	// 构造函数
	public RealtimeData() {
		super(109, 4623, 4623);
	}

	public RealtimeData(byte[] data) {
		super(data);

		setCommandId(4623);

		parse(data);
	}

	@Override
	public boolean parse(byte[] data) {
		boolean result = false;

		try {
			// The shared protocol type is 64 while parsing and is then set to 32 whatever it was
			// before. The reset also runs when parsing throws.
			DtkConfig.getInstance().setProtocolType((short) 64);

			packet = new RealTimeBatchExt(data);

			entries = ((RealTimeBatch) packet).getItems();

			refresh();

			result = true;
		} catch (Exception ex) {
			setErrorMessage("实时数据报文解包失败！");
			ex.printStackTrace();
			result = false;
		} finally {
			DtkConfig.getInstance().setProtocolType((short) 32);
		}

		return result;
	}

	@Override
	public void next() {
		// seek clamps the advanced position first; the check below only guards the list read.
		this.seek(++this.position);

		if (entries == null || position >= entries.size()) {
			return;
		}

		current = entries.get(position);

		// These fields feed the inherited getters, so they must be set before the levels and scale
		// are reloaded.
		data = current.getBody();
		stats = current.getMeta();

		security = current.getHeader();

		loadLevels(security.getCodeType());

		// Scale is per entry, so prices of mixed code types divide by their own level.
		updateScale(security);

		this.priceFormat = CodeTable.getFormat(security);
	}

	public long getQuoteExtension() {
		// False also covers a null body, since instanceof is false for null.
		return data != null && data instanceof ExtendedQuoteReply ? ((ExtendedQuoteReply) data)
				.getQuoteBlock().getSeqNo()
				: 0;
	}

	public long getQuotePrevClose() {
		return data != null && data instanceof ExtendedQuoteReply ? ((ExtendedQuoteReply) data)
				.getQuoteBlock().getTradeStats().getCount()
				: 0;
	}
}
