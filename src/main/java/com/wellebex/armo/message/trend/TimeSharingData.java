package com.wellebex.armo.message.trend;

import com.wellebex.armo.a.realtime.RealTimeData;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Time-sharing (trend) answer, laid out as quote/trend/AnsTrendData reads it: the 16-byte header
 * whose extension is the security, the item count (2 bytes), 2 reserved bytes, the statistics
 * block (24 bytes, 36 in the wide layout), the real-time body of the security, then the items.
 * The wide layout is that of protocol 64 for code types 0x11xx, 0x12xx and 0x13xx.
 */
public class TimeSharingData extends ArmoMessage {
	private final StockOtherData stats;
	private final RealTimeData data;
	private final List<TrendItem> entries;

	public TimeSharingData(byte[] raw) throws Exception {
		this(raw, false);
	}

	/**
	 * @param extended the extended answer: a snapshot real-time body, and items framed by a
	 *            2-byte size and a 2-byte version before and two 4-byte values after them
	 */
	protected TimeSharingData(byte[] raw, boolean extended) throws Exception {
		super(raw);
		SecurityCode code = header.getExtension();
		int offset = 16;
		int count = NumberCodec.readShort(raw, offset);
		offset += 4;
		int type = code == null ? 0 : code.getCodeType() & 0xff00;
		boolean wide = DtkConfig.getInstance().getProtocolType() == 64
				&& (type == 0x1100 || type == 0x1200 || type == 0x1300);
		stats = new StockOtherData(raw, offset, wide);
		offset += wide ? 36 : 24;
		data = RealTimeData.create(code, raw, offset, extended);
		offset += data.getSize();
		entries = new ArrayList<TrendItem>(count);
		for (int i = 0; i < count; i++) {
			if (extended) {
				entries.add(new TrendItem(raw, offset + 4, wide));
				offset += 4 + TrendItem.getSize(wide) + 8;
			} else {
				entries.add(new TrendItem(raw, offset, wide));
				offset += TrendItem.getSize(wide);
			}
		}
	}

	public StockOtherData getStats() {
		return stats;
	}

	public RealTimeData getData() {
		return data;
	}

	public List<TrendItem> getEntries() {
		return entries;
	}
}
