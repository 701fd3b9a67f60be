/*
 * Trade-detail request and reply: the no-argument constructor targets 1537, or 5633 when the
 * configured protocol type is 64, and the byte constructor parses an EntryListResponse into a list
 * of OrderEntry. Readers call seek to pick the current entry and setSecurityAndDecode to choose
 * format and scale; the price getters divide by scale, while amount is returned raw.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.entry.EntryListResponse;
import com.wellebex.armo.entry.OrderEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TradeDetailReport extends BasePacket implements DetailSource {

	/**
	 * Two decimals until setSecurityAndDecode replaces it with the security's own format.
	 */
	protected DecimalFormat format = CodeTable.twoDecimalFormat;
	protected OrderEntry current;
	protected List<OrderEntry> items = new ArrayList<OrderEntry>();

	protected TradeDetailReport(int packetType, int protocolId, int requestId) {
		super(packetType, protocolId, requestId);
	}

	public TradeDetailReport(){
		super(109, 1537, 1537);
		// Only this constructor switches ids; the byte constructor always uses 1537.
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			setProtocolId(5633);
			setPacketType(5633);
		}
	}
	
	public TradeDetailReport(byte[] dataIn){
		super(dataIn);
		setProtocolId(1537);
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
			packet = new EntryListResponse(dataIn);
			items = ((EntryListResponse)packet).getEntries();
			refresh();
			return true;
		} catch (Exception e) {
			setError("成交明细报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int getRecordCount() {
		return items.size();
	}

	@Override
	public short getType() {
		return current.getType();
	}

	@Override
	public boolean setSecurityAndDecode(SecurityCode code) {
		if (code == null) return false;
		format = CodeTable.getFormat(code);
		updateScale(code);
		return true;
	}

	@Override
	public void seek(int index) {
		// Every getter reads current, so seek has to come first.
		current = items.get(index);
	}

	@Override
	public float getOpenPrice() {
		// Raw price divided by scale, e.g. 1234 with a scale of 100 gives 12.34.
		return current.getOpenPrice() / scale;
	}

	@Override
	public long getAmount() {
		return current.getAmount();
	}

	@Override
	public float getPreClose() {
		return current.getPreClose() / scale;
	}

	@Override
	public float getLimitUp() {
		return current.getLimitUp() / scale;
	}
}
