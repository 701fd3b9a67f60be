/*
 * Holds tick items decoded from a TickAnswer reply and lets callers step through them by index. A
 * reply built from bytes sets sub type 538 before parsing. Subclasses build requests through the
 * protected three-number constructor. seek must run before any code that reads currentItem.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.tick.TickAnswer;
import com.wellebex.armo.message.tick.TickItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于接受服务器返回的成交明细响应报文。
 */
public class DetailListReport extends BasePacket {
	
	protected TickItem currentItem;
	protected DecimalFormat format = CodeTable.twoDecimalFormat;
	/**
	 * Starts empty, so getRecordCount gives 0 before any parse; if the TickAnswer constructor
	 * throws, the list keeps its previous contents.
	 */
	protected List<TickItem> items = new ArrayList<TickItem>();

	protected DetailListReport(int mainConstant, int subConstant0,
			int subConstant1) {
		super(mainConstant, subConstant0, subConstant1);
	}

	/**
	 * 构造函数。
	 * 
	 * @param rawPacket
	 *            填充此包体对象的报文。
	 */
	public DetailListReport(byte[] rawPacket) {
		super(rawPacket);
		this.setSubPacketType(538);
		this.parse(rawPacket);
	}

	/**
	 * 成交明细响应报文解包函数。
	 * 
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			this.packet = new TickAnswer(packet);
			items = ((TickAnswer) this.packet).getItems();
			this.refresh();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("成交明细报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取成交明细返回的结果集合大小。
	 */
	@Override
	public int getRecordCount() {
		return items.size();
	}

	/**
	 * 设置当前成交明细的索引,以便于使用其他方法。
	 * 
	 * @param index
	 *            需要检查的成交明细的索引。
	 */
	@Override
	public void seek(int index) {
		// The index must lie in 0 to getRecordCount() minus 1, or the list throws
		// IndexOutOfBoundsException.
		currentItem = items.get(index);
	}

}
