package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.AskData;
import com.wellebex.armo.message.CompAnsData;
import com.wellebex.armo.sdk.common.packet.ArmoPacket;
import com.wellebex.armo.codec.NumberCodec;

/**
 * <p>
 * 组合包：请求时将多个报文打包在一起，应答时解出其中的各个子包。
 */
public class CombinedPacket extends ArmoPacket {

	/**
	 * unpacked is set only by a successful parse, and packer only by the no-arg constructor. An
	 * object built from bytes has no packer, so addReport does nothing and toByteArray returns
	 * null.
	 */
	protected CompAnsData unpacked = null;
	protected AskData packer = null;

	/**
	 * 
	 * 构造函数。
	 * 
	 */
	public CombinedPacket() {
		super(109, 36862);
		this.packer = new AskData();
	}

	/**
	 * @category 构造函数。
	 * @param packet
	 *            填充此包体对象的报文。
	 */
	public CombinedPacket(byte[] packet) {
		super(packet);
		this.setSubPacketType(36862);
		this.parse(packet);
	}

	/**
	 * 请求数据时使用。
	 * @param report
	 *            需要将此报文添加至请求中。
	 */
	public void addReport(BasePacket report) {
		if (report != null && packer != null) {
			packer.addPacket(report.getEncoder());
		}
	}

	/**
	 * The same as addReport, under the name the request builders use (a report is added to the
	 * request, not copied row by row as TablePacket.addPacket, which the callers would otherwise
	 * reach, does).
	 */
	public void addPacket(BasePacket report) {
		addReport(report);
	}

	/**
	 * 组合包解包函数。
	 * 
	 * @param packet
	 *            报文。
	 * @return 报文类型为组合包且解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {

		boolean result = false;
		try {
			// The first two bytes are read as an unsigned type. Any type other than 36862 returns
			// false without recording an error.
			int packetType = NumberCodec.readUnsignedShort(packet, 0);

			if (packetType == 36862) {// 组合包
				unpacked = new CompAnsData(packet);
				result = true;
			}
		} catch (Exception e) {
			this.setErrorInfo("组合包解包失败！");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * get combined packets.
	 * 
	 * @param index
	 *            sub package index
	 * @return Data block from unpack process
	 */
	public byte[] getSubPacket(int index) {
		byte[] data = null;
		try {
			// Any failure gives null, including a packet that was never parsed or a bad index.
			data = unpacked.getBlock(index);
		} catch (Exception e) {
		}

		return data;
	}

	/**
	 * 封装打包数据。
	 * 
	 * @return 返回打包之后的数据。
	 */
	@Override
	public final byte[] encode() {
		byte[] returnValue = null;

		try {
			// Encoding failures are swallowed and give null.
			returnValue = this.packer.toBytes();
		} catch (Exception e) {
		}

		return returnValue;
	}

	/**
	 * 
	 * 获取子包数量
	 * 
	 * @return sub package amount
	 */
	public int getSubPacketCount() {
		return (unpacked == null) ? 0 : unpacked.getCount();
	}

	/**
	 * 获取组合包中的packet
	 * 
	 * @return
	 */
	public Object getUnpacked() {
		return unpacked;
	}

}
