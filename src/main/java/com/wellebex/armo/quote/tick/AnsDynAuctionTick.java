/*
 * Parses an auction result answer: a 16-byte head, an unsigned 2-byte count, 2 skipped bytes, then
 * 16-byte DynAuctionTick records. It never reads more records than the buffer holds.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title: AnsDynAuctionTick
 * </p>
 * <p>
 * Description: 港股收市竞价阶段结果
 * </p>
 */

public class AnsDynAuctionTick extends AnswerData {
	/** 明细数量 */
	int size;
	/** 委托明细，可以为买或卖 */
	private List<DynAuctionTick> datas;

	public AnsDynAuctionTick(final byte[] buffer) throws Exception {
		this(buffer, 0);
	}

	public AnsDynAuctionTick(final byte[] buffer, int position) throws Exception {
		dataHead = new DataHead(buffer, position);
		position += 16;
		size = ByteArrayUtil.byteArrayToUnsignedShort(buffer, position);
		position += 2;
		position += 2; // 跳过2个字节
		// 数据不足时按实际长度截取明细数量
		int maxLen = size * 16;
		int length = buffer.length - position;
		// With count 10 but only 100 bytes left, 100/16 gives 6 records, and the trailing 4 bytes
		// are ignored.
		if (length < maxLen) {
			size = length / 16;
		}
		datas = new ArrayList<DynAuctionTick>(size);
		for (int i = 0; i < size; i++) {
			DynAuctionTick tick = new DynAuctionTick(buffer, position);
			position += 16;
			datas.add(tick);
		}
	}

	/**
	 * 得到tick内容
	 * 
	 * @return tick
	 */
	public List<DynAuctionTick> getData() {
		return datas;
	}

	@Override
	public byte[] getStream() {
		// Nothing in this class assigns stream.
		return stream;
	}

}
