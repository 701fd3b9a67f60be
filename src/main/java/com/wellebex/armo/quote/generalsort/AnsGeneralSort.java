/*
 * Parses a general ranking answer. The layout is a 16-byte head, a two-byte count plus two skipped
 * bytes, and then that many 44-byte GeneralSortData records collected in order. The one-argument
 * constructor delegates the parsing and then keeps the whole buffer for getStream.
 */
package com.wellebex.armo.quote.generalsort;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * 综合排名应答包
 */
public class AnsGeneralSort extends AnswerData {

	/**
	 * This class declares its own stream field, which hides any inherited field of that name. Only
	 * the one-argument constructor sets it, so after the two-argument constructor getStream
	 * returns null.
	 */
	private byte[] stream;
	private short size;// 数量
	ArrayList<GeneralSortData> sortDatas;

	/**
	 * 构造函数
	 */
	public AnsGeneralSort(byte[] buffer) throws Exception {
		this(buffer, 0);
		stream = buffer;
	}

	/**
	 * 构造函数<t>buffer</t><t>offset</t>
	 */
	public AnsGeneralSort(byte[] buffer, int offset) throws Exception {
		dataHead = new DataHead(buffer, offset);
		offset += 16;

		size = ByteArrayUtil.byteArrayToShort(buffer, offset);
		offset += 2;
		// These two bytes after the count are skipped unread.
		offset += 2;

		// The capacity is capped by how many 44-byte records the remaining bytes can hold. A
		// negative short count gives zero capacity and no loop iterations.
		sortDatas = new ArrayList<GeneralSortData>(
				Math.max(0, Math.min(size, (buffer.length - offset) / 44)));
		for (int i = 0; i < size; i++) {
			GeneralSortData dayData = new GeneralSortData(buffer, offset);
			// each record occupies 44 bytes
			offset += 44;
			addGeneralSortData(dayData);
		}
	}

	private void addGeneralSortData(GeneralSortData data) {
		sortDatas.add(data);
	}

	/**
	 * 获取stream
	 */
	@Override
	public byte[] getStream() {
		return stream;
	}

	/**
	 * 获取	综合排名数列
	 * 
	 * @return	综合排名数列
	 */
	public ArrayList<GeneralSortData> getSortDatas() {
		return this.sortDatas;
	}
}
