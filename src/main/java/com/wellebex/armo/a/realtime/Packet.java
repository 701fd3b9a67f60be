/*
 * Splits one packed quote entry into three parts, read in a fixed order. First comes an 8-byte
 * SecurityCode header, then a StockOtherData block, then a RealTimeData body built by
 * RealTimeData.create from the header and the offset just past the block. The block's size depends
 * on the protocol type and, under protocol 64, on the header's code type. The no-argument
 * constructor plus the setters let a caller assemble a Packet without parsing.
 */
package com.wellebex.armo.a.realtime;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.StockOtherData;
import com.wellebex.armo.sdk.common.config.DtkConfig;

public class Packet {

	private SecurityCode header;
	private StockOtherData meta;
	private RealTimeData body;

	public Packet() {
	}

	public Packet(byte[] buffer, int index) throws Exception {

		this.header = new SecurityCode(buffer, index);
		// 代码头占 8 字节
		index += 8;

		if(DtkConfig.getInstance().getProtocolType() == 64){
			if(this.header != null){
				// The mask keeps bits 8 to 15 of the code type. For example, 0x1201 masks to
				// 0x1200 (4608), which selects the 36-byte extended block. Any value outside 4352,
				// 4608 and 4864 selects the 24-byte block.
				int marketType = (this.header.getCodeType() & 0xff00);
				if(marketType == 4352 
					|| marketType == 4608 
					|| marketType == 4864){
					this.meta = new StockOtherData(buffer, index, true);
					index += 36;
				}
				else{
					this.meta = new StockOtherData(buffer, index, false);
					index += 24;
				}
			}
		}
		else{
			this.meta = new StockOtherData(buffer, index, false);
			index += 24;
		}

		// The header is passed along so that create can use it to choose the body.
		this.body = RealTimeData.create(this.header, buffer, index);
	}

	public SecurityCode getHeader() {
		return header;
	}

	public void setHeader(SecurityCode header) {
		this.header = header;
	}

	public void setBody(RealTimeData realTimeData) {
		this.body = realTimeData;
	}

	public void setMeta(StockOtherData data) {
		this.meta = data;
	}

	public StockOtherData getMeta() {
		return this.meta;
	}

	public RealTimeData getBody() {
		return this.body;
	}

	/**
	 * The body must already be set, either by the parsing constructor or by setBody, or this call
	 * throws a NullPointerException.
	 */
	public int getTotalSize() {
		return StockOtherData.getRecordLength() + 8 + this.body.getSize();
	}
}
