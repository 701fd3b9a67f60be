package com.wellebex.armo.sdk.common.packet.quote.dividend;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.report.BasePacket;

import java.util.ArrayList;
import java.util.List;

/**
 * Rights (dividend) answer, function 5014, laid out as busi/quote/hk/AnsSimpleFileHK reads it:
 * the 16-byte header, the security count (2 bytes), 2 reserved bytes, then one DividendSeries per
 * security.
 */
public class DividendSource extends BasePacket {
	private List<DividendSeries> series = new ArrayList<DividendSeries>();

	/**
	 * A request for the rights events of the securities set by setMarketKey.
	 */
	public DividendSource() {
		super(109, 5014, 5014);
	}

	public DividendSource(byte[] data) {
		super(data);
		setFunctionId(5014);
		parse(data);
	}

	public void setMarketKey(SecurityCode code) {
		if (code != null) {
			addFilter(code);
			addSecurity(code);
		}
	}

	@Override
	public boolean parse(byte[] data) {
		try {
			packet = new ArmoMessage(data);
			int offset = 16;
			int count = NumberCodec.readShort(data, offset);
			offset += 4;
			List<DividendSeries> parsed = new ArrayList<DividendSeries>(Math.max(count, 0));
			for (int i = 0; i < count; i++) {
				DividendSeries item = new DividendSeries(data, offset);
				offset += item.getLength();
				parsed.add(item);
			}
			series = parsed;
			return true;
		} catch (Exception e) {
			setErrorInfo("除权数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The rights events of the given security, or null.
	 */
	public DividendSeries getSeriesFor(SecurityCode code) {
		for (DividendSeries item : series) {
			if (code != null && code.equals(item.code)) {
				return item;
			}
		}
		return null;
	}
}
