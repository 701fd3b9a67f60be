/*
 * Time-sharing request and reply for protocol 779, built on TimeSharingReport. parse fills data,
 * stats and entries from TimeSharingData, then recalculates averages. setSecurityAndDecode
 * switches the request to 4875 for code types whose high byte is 0x11, 0x12 or 0x13 when the
 * protocol type is 64.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.trend.TimeSharingData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class TrendReport extends TimeSharingReport {

	public TrendReport(){
		super(109, 779, 779);
	}
	
	public TrendReport(byte[] dataIn){
		super(dataIn);
		setProtocolId(779);
		parse(dataIn);
	}
	
	@Override
	public boolean parse(byte[] dataIn) {
		try {
			packet = new TimeSharingData(dataIn);
			refresh();
			data = ((TimeSharingData)packet).getData();
			stats = ((TimeSharingData)packet).getStats();
			setEntries(((TimeSharingData)packet).getEntries());
			recalcAverages();
			return true;
		} catch (Exception e) {
			setError("普通股票分时报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public void setSecurityAndDecode(SecurityCode code) {
		super.setSecurityAndDecode(code);
		if (encoder != null && DtkConfig.getInstance().getProtocolType() == 64) {
			// Example: 0x1203 masks to 0x1200 and switches, while 0x1403 masks to 0x1400 and does
			// not.
			int value = code.getCodeType() & 0xff00;
			if (value == 0x1100 || value == 0x1200 || value == 0x1300) {
				setProtocolId(4875);
				setPacketType(4875);
			}
		}
	}
	
}
