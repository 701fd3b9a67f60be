/*
 * Request and reply for protocol 2306: setCode adds the security as both filter and security, and
 * the byte constructor parses the reply into a SequencedData whose sequence getTotalVolume
 * returns.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.SequencedData;

public class HistoryMinuteReport extends BasePacket {
	
	private SequencedData history;
	
	public HistoryMinuteReport(){
		super(109, 2306, 2306);
	}
	
	public HistoryMinuteReport(byte[] dataIn){
		super(dataIn);
		setProtocolId(2306);
		parse(dataIn);
	}
	
	public void setCode(SecurityCode code){
		if (code != null) {
			addFilter((Packable) code);
			addSecurity(code);
		}
	}
	
	@Override
	public boolean parse(byte[] dataIn) {
		try {
			history = new SequencedData(dataIn);
			return true;
		} catch (Exception e) {
			setError("普通股票历史分时报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
	
	public long getTotalVolume() {
		// Zero when no reply was parsed or parsing failed.
		if (history == null) return 0;
		return history.getSequence();
	}
}
