/*
 * Reuses the tick list handling of DetailListReport for interface 538. The no-argument constructor
 * adds a TickRequest as the request filter, and parsing fills the inherited items list from a
 * TickAnswer.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.tick.TickAnswer;
import com.wellebex.armo.message.tick.TickRequest;

/**
 * 
 * 动态竞价报文，接口编号 538。
 * 
 */
public class DynamicBidReport extends DetailListReport {

	private TickRequest bidBody;

	/**
	 * 默认构造函数。
	 */
	public DynamicBidReport() {
		super(0x6D, 538, 538);
		bidBody = new TickRequest();
		this.addFilter(bidBody);
	}

	/**
	 * 构造函数。
	 * 
	 * @param rawPacket
	 *            填充此包体对象的报文。
	 */
	public DynamicBidReport(byte[] rawPacket) {
		super(rawPacket);
		this.setSubPacketType(538);
		this.parse(rawPacket);
	}

	/**
	 * 动态竞价响应报文解包函数。
	 * 
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			this.packet = new TickAnswer(packet);
			// Unlike the parent parse, refresh is not called here, so only the packet body and
			// items change.
			items = ((TickAnswer) this.packet).getItems();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("动态竞价报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}
}
