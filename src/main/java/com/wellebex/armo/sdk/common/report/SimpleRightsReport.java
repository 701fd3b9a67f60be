/*
 * Request and reply for protocol 1037: setCode adds securities to the request, parse turns the
 * reply into an ElementTable, and getRightsFor looks up one security's record in it, giving null
 * until a parse has succeeded.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementRecord;
import com.wellebex.armo.sdk.common.protocol.message.body.element.ElementTable;

public class SimpleRightsReport extends BasePacket {
	
	private ElementTable simpleRights;

	public SimpleRightsReport(){
		super(109, 1037, 1037);
	}
	
	public SimpleRightsReport(byte[] dataIn){
		super(dataIn);
		setProtocolId(1037);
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
			// On an exception simpleRights keeps its previous value, and parse returns false after
			// setting the error text.
			packet = new ElementTable(dataIn);
			simpleRights = (ElementTable)packet;
			refresh();
			return true;
		} catch (Exception e) {
			setError("简化除权数据报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
	
	public ElementRecord getRightsFor(SecurityCode code) {
		if (simpleRights == null) return null;
		return simpleRights.findElement(code);
	}

}
