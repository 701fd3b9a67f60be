/*
 * Query request for command 5012 whose command id and header function id become 9108 when the
 * shared protocol type is 64.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.sdk.common.config.DtkConfig;

public class DdxQueryCompact extends DdxQuery2 {
	public DdxQueryCompact(){
		super(5012);

		if (DtkConfig.getInstance().getProtocolType() == 64) {
			setCommandId(9108);
			setPacketType(9108);
		}
	}

	public DdxQueryCompact(byte[] data) {
		super(data, 5012);
	}
}
