/*
 * Requests the ranking list with packet type 0x138B, using a Header2 as the request filter, and
 * decodes replies as a ListReply of ItemRecord rows. seek picks a row and, from its security code,
 * refreshes the price format and the scale from the shared CodeTable. getPacket returns the row
 * list rather than the decoded body.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.list.Header2;
import com.wellebex.armo.message.list.ItemRecord;
import com.wellebex.armo.message.list.ListReply;

import java.text.DecimalFormat;
import java.util.List;

/**
 * <p>
 * 综合排名
 * </p>
 */
public class RankingReport extends BasePacket {

	private List<ItemRecord> rankItems;
	private ItemRecord currentItem;
	private SecurityCode currentCode;
	private DecimalFormat format = CodeTable.twoDecimalFormat;

	private Header2 rankBody;

	/**
	 * 默认构造函数。
	 */
	public RankingReport() {
		super(0x6D, 0x138B, 0x138B);
		rankBody = new Header2();
		this.addFilter(rankBody);

	}

	/**
	 * 构造函数。
	 * 
	 * @param rawPacket
	 *            填充此包体对象的报文。
	 */
	public RankingReport(byte[] rawPacket) {
		// Unlike the other reply constructors in these reports, no sub packet type is set before
		// parsing.
		super(rawPacket);
		this.parse(rawPacket);
	}

	/**
	 * @category 综合排名相应报文解包函数。
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			this.packet = new ListReply(packet);
			rankItems = ((ListReply) this.packet).getItems();
			this.refresh();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("综合排名报文解包失败！");
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @category 获取综合排名报文的记录信息。
	 */
	@Override
	public int getRecordCount() {
		// Requires a successful parse first, since rankItems stays null until then.
		return rankItems.size();
	}

	/**
	 * @category 设置需要检查的排名项索引,以便于使用其他方法。
	 * @param index
	 *            需要检查的排名项的索引。
	 */
	@Override
	public void seek(int index) {
		currentItem = rankItems.get(index);
		currentCode = currentItem.getInfo();

		if (currentCode != null) {
			format = CodeTable.getFormat(currentCode);
		}
		// scale takes the category of the code type's entry only when both the table and that
		// entry exist; otherwise the previous scale stays.
		if (currentCode != null && CodeTable.getInstance() != null
				&& CodeTable.getInstance().getCodeInfo(currentCode.getCodeType()) != null) {
			this.scale = CodeTable.getInstance().getCodeInfo(
					currentCode.getCodeType()).category;
		}
	}

	@Override
	public Object getPacket() {
		return rankItems;
	}

}
