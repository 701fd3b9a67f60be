/*
 * Builds a request of type 5008 under main type 0x6D. From a reply, it wraps the raw bytes in a
 * PositionList that becomes both the packet body and the positions field. A decoding exception is
 * recorded as error text and reported as false.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.sdk.common.message.body.PositionList;

/**
 * <p>
 * 此请求包用于DDX查询。
 * </p>
 */
public class DdxQueryReport extends BasePacket {

	private PositionList positions;

	/**
	 * @category 默认构造函数。
	 */
	public DdxQueryReport() {
		super(0x6D, 5008, 5008);
	}

	/**
	 * @category 构造函数。
	 * @param rawPacket
	 *            填充此包体对象的报文。
	 */
	public DdxQueryReport(byte[] rawPacket) {
		super(rawPacket);
		this.setSubPacketType(5008);
		this.parse(rawPacket);
	}

	/**
	 * @category DDX查询数据相应报文解包函数。
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			this.packet = new PositionList(packet);
			positions = (PositionList) this.packet;
			this.refresh();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("DDX查询数据报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

}
