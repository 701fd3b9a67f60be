/*
 * Real-time batch request for command 527, switched to 4623 in both command id and header function
 * id when the shared protocol type is 64 at construction. Responses are parsed as an extended
 * batch under whatever protocol type is currently set. next walks the entries and loads body,
 * meta, security, levels, scale and format, and the extension getters return 0 for bodies that are
 * not ExtendedQuoteReply.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.a.realtime.ExtendedQuoteReply;
import com.wellebex.armo.a.realtime.RealTimeBatch;
import com.wellebex.armo.a.realtime.RealTimeBatchExt;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class RealtimeDataCompact extends MarketSnapshot {
	// 构造函数
	public RealtimeDataCompact() {
		super(109, 527, 527);

		if (DtkConfig.getInstance().getProtocolType() == 64) {
			setCommandId(4623);
			setPacketType(4623);
		}
	}

	public RealtimeDataCompact(byte[] data) {
		super(data);

		setCommandId(527);

		parse(data);
	}

	@Override
	public boolean parse(byte[] data) {
		boolean result = false;

		try {

			// The batch is built with the shared protocol type left as it is.
			packet = new RealTimeBatchExt(data);

			entries = ((RealTimeBatch) packet).getItems();

			refresh();

			result = true;
		} catch (Exception ex) {
			setErrorMessage("实时数据报文解包失败！");
			ex.printStackTrace();
			result = false;
		}

		return result;
	}

	@Override
	public void next() {
		// The position is advanced and clamped by seek before the bounds check guards the read.
		this.seek(++this.position);

		if (entries == null || position >= entries.size()) {
			return;
		}

		current = entries.get(position);

		data = current.getBody();
		stats = current.getMeta();

		security = current.getHeader();

		// Levels and scale come from the entry's own code type, so they can change between
		// entries.
		loadLevels(security.getCodeType());

		updateScale(security);

		this.priceFormat = CodeTable.getFormat(security);
	}

	public long getQuoteExtension() {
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
