/*
 * Requests tick-by-tick trades for one code with packet type 0x612, carrying code, sequence,
 * status and extra in an ExpandedKey filter, and decodes replies as a TimedRecordList of
 * OrderEntry rows. Callers seek to a row before reading it. The price getters divide the row's raw
 * values by scale, which setSecurityAndDecode sets from the code. Setters do nothing on a reply
 * object, where detailBody is null.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.entry.OrderEntry;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.message.body.ExpandedKey;
import com.wellebex.armo.sdk.common.message.body.TimedRecordList;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 获取某支股票的分笔成交明细。
 */
public class TradeDetailReport2 extends BasePacket implements
		DetailSource {

	private ExpandedKey detailBody;
	private TimedRecordList recordList;

	protected OrderEntry currentItem;
	protected List<OrderEntry> items = new ArrayList<OrderEntry>();

	public TradeDetailReport2() {
		super(0x6D, 0x612, 0x612);
		detailBody = new ExpandedKey();
		this.addFilter(detailBody);
	}

	public TradeDetailReport2(byte[] packet) {
		super(packet);
		this.setSubPacketType(0x612);
		this.parse(packet);
	}

	/**
	 * @category 设置请求的代码。
	 * @param securityCode
	 *            梅花码。
	 */
	public void setSecurityCode(SecurityCode securityCode) {
		if (detailBody != null) {
			detailBody.setCode(securityCode);
			// Under protocol type 0x40, a code type whose high byte is 0x11, 0x12 or 0x13 switches
			// both packet types to 5650; e.g. 0x1203 masks to 0x1200. When the encoder exists and
			// the protocol matches, securityCode must be non-null, since getCodeType is called on
			// it.
			if (super.encoder != null
					&& DtkConfig.getInstance().getProtocolType() == 0x40) {
				int market = securityCode.getCodeType() & 0xff00;
				if (market == 0x1100 || market == 0x1200 || market == 0x1300) {
					this.setSubPacketType(5650);
					this.setPacketType(5650);
				}
			}
		}
	}

	/**
	 * @category 设置请求的起始位置。
	 * @param sequence
	 *            需要设置的起始位置。
	 */
	public void setSequence(short sequence) {
		if (detailBody != null) {
			detailBody.setSeq(sequence);
		}
	}

	/**
	 * @category 详细分笔成交状况相应报文解包函数。
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			recordList = new TimedRecordList(packet);
			this.packet = recordList;
			// If the TimedRecordList constructor throws, packet and items keep their previous
			// values.
			items = recordList.getRecords();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @category 获取记录条数。
	 */
	@Override
	public int getRecordCount() {
		return items.size();
	}

	/**
	 * @category 获取当前分笔成交项的时间。
	 */
	@Override
	public short getType() {
		return currentItem.getType();
	}

	public void setStatus(short status) {
		if (detailBody != null) {
			detailBody.setStatus(status);
		}
	}

	/**
	 * @category 对报价数据进行格式化所需要的信息。
	 * @param securityCode
	 *            梅花码。
	 * @return 返回是否设置成功
	 */
	@Override
	public boolean setSecurityAndDecode(SecurityCode securityCode) {
		if (securityCode != null) {
			// Only updateScale runs here; a null code returns false and leaves the scale
			// unchanged.
			super.updateScale(securityCode);
			return true;
		}
		return false;
	}

	/**
	 * @category 设置当前分笔成交序列的索引,以便于使用其他方法。
	 * @param index
	 *            需要检查的分笔成交序列的索引。
	 */
	@Override
	public void seek(int index) {
		// seek must run before the getters below, which read currentItem; the index must lie in 0
		// to getRecordCount() minus 1, or the list throws IndexOutOfBoundsException.
		currentItem = items.get(index);
	}

	public void setExtra(short extra) {
		if (detailBody != null) {
			detailBody.setExtra(extra);
		}

	}

	/**
	 * @category 得到某个分笔成交项的成交价,需要调用此方法之前调用seek()
	 * @return 返回某个分笔成交项的成交价。
	 */
	@Override
	public float getOpenPrice() {
		// Raw price divided by scale, e.g. 1234 with scale 100 gives 12.34.
		return currentItem.getOpenPrice() / this.scale;
	}

	/**
	 * @category 得到某个分笔成交项的成交量。
	 * 
	 * @return 某个分笔成交项的成交量。
	 */
	@Override
	public long getAmount() {
		return currentItem.getAmount();
	}

	/**
	 * @category 得到某个分笔成交项的委托卖价,需要调用此方法之前调用seek()。
	 * @return 某个分笔成交项的委托卖价
	 */
	@Override
	public float getLimitUp() {
		return currentItem.getLimitUp() / this.scale;
	}

	/**
	 * @category 得到某个分笔成交项的委托买价，需要调用此方法之前调用seek()。
	 * @return 返回某个分笔成交项的委托买价
	 */
	@Override
	public float getPreClose() {
		return currentItem.getPreClose() / this.scale;
	}
}
