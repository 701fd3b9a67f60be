/*
 * Builds a 5010 request whose KeyedEntry header carries the key code, count, offset, size and
 * flags, and decodes replies into a DepthBody. Each setter writes into the header only when it
 * exists, and only the no-argument constructor creates it, so on a reply object the setters do
 * nothing. seek selects one QuoteSnapshot, which getDetailItem then returns.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.sdk.common.message.body.DepthBody;
import com.wellebex.armo.sdk.common.message.body.KeyedEntry;
import com.wellebex.armo.sdk.common.message.body.QuoteSnapshot;

/**
 * @category 该类主要用于请求和接收量眼看盘数据。
 */
public class QuoteBoardReport extends BasePacket {
	private DepthBody detailBody;
	private QuoteSnapshot detailItem;
	private KeyedEntry header;

	/**
	 * @category 默认构造函数。
	 */
	public QuoteBoardReport() {
		super(0x6D, 5010, 5010);
		header = new KeyedEntry();
		this.addFilter(header);

	}

	public QuoteBoardReport(byte[] rawPacket) {
		super(rawPacket);
		setSubPacketType(5010);
		parse(rawPacket);
	}

	/**
	 * 设置请求的代码，并将其加入请求。
	 */
	public void setCode(SecurityCode code) {
		if (header != null && code != null) {
			header.setKey(code);
			// The code goes both into the header key and, through addSecurity, into the packet
			// itself; a null code changes neither.
			this.addSecurity(code);
		}

	}

	public void setCount(short count) {
		if (header != null) {
			header.setCount(count);
		}
	}

	/**
	 * @category 量眼看盘数据相应报文解包函数。
	 * @param packet
	 *            此指定的packet中填充的是实时数据的字节数组。
	 * @return 解包成功则返回true；反之则返回false。
	 */
	@Override
	public boolean parse(byte[] packet) {
		try {
			this.packet = new DepthBody(packet);
			detailBody = (DepthBody) this.packet;
			this.refresh();
			return true;
		} catch (Exception e) {
			this.setErrorInfo("量眼看盘数据报文解包失败！");
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * @category 获取量眼看盘报文的记录信息。
	 */
	@Override
	public int getRecordCount() {
		return detailBody == null ? 0 : detailBody.getCount();
	}

	public void setOffset(short offset) {
		if (header != null) {
			header.setOffset(offset);
		}
	}

	/**
	 * @category 设置当前索引。
	 * @param index
	 *            需要定位到的值的索引。
	 */
	@Override
	public void seek(int index) {
		// A missing body or an out-of-range index leaves the previous detailItem in place instead
		// of throwing; for example, with 3 depths, seek(3) keeps whatever seek(2) selected.
		if (detailBody != null && index >= 0 && index < detailBody.getCount())
			detailItem = detailBody.getDepth(index);
	}

	public void setSize(short size) {
		if (header != null) {
			header.setSize(size);
		}
	}

	public void setFlags(short flag) {
		if (header != null) {
			header.setFlags(flag);
		}
	}

	/**
	 * 获取结果集合中当前索引value Item
	 * 
	 * @return
	 */
	public QuoteSnapshot getDetailItem() {
		return detailItem;
	}

	/**
	 * 获取结果集合中的 DepthBody 对象
	 * 
	 * @return
	 */
	public DepthBody getDetailBody() {
		return detailBody;
	}
}
