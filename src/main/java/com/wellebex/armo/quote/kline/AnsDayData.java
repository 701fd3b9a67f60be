/*
 * Parses a daily statistics answer: a 16-byte head, a four-byte count, and then that many records
 * of 32 or 40 bytes, chosen by bigtag. Records with a non-positive date, or the same date as the
 * last kept record, are dropped, so data may hold fewer items than the count read.
 * addStockCompDayData can later append another parsed answer's records. It then rebuilds stream so
 * that one head, a combined count and both record bodies form a single buffer.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 * 日统计数据信息应答包
 */
public class AnsDayData extends AnswerData{

	private int size;// 信息数量
	private ArrayList<StockCompDayDataEx> data;

	private byte[] stream;

	/**
	 * 获取日统计股票信息
	 * 
	 * @return	日统计股票信息
	 */
	public ArrayList<StockCompDayDataEx> getData() {
		return data;
	}

	/**
	 * Replaces the list and the buffer together, and size follows the list. The count bytes inside
	 * the given array are not touched.
	 */
	public void setData(ArrayList<StockCompDayDataEx> data, byte[] array){
		this.data = data;
		size = data.size();
		this.stream = array;
	}

	/**
	 * 获取stream
	 */
	@Override
	public byte[] getStream() {
		return stream;
	}

	public AnsDayData(byte[] buffer) throws Exception {
		this(buffer, 0);
	}

	private AnsDayData(byte[] buffer, int offset) throws Exception {
		this(buffer, offset, false);
	}

	public AnsDayData(byte[] buffer, boolean bigtag) throws Exception{
		this(buffer, 0, bigtag);
	}

	private AnsDayData(byte[] buffer, int offset, boolean bigtag)
			throws Exception {
		dataHead = new DataHead(buffer, offset);
		offset += 16;

		size = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		// each record occupies at least 32 bytes, so the remaining buffer bounds the capacity
		int capacity = Math.max(0, Math.min(size, (buffer.length - offset) / 32));
		data = new ArrayList<StockCompDayDataEx>(capacity);
		long tmpDate = 0;
		for (int i = 0; i < size; i++) {
			StockCompDayDataEx dayData = new StockCompDayDataEx(buffer, offset, bigtag);
			// The offset advances by the record length even when the record is skipped below, so
			// later records stay aligned.
			offset += dayData.getLength();
			//判断数据是否是有效数据，hundsun环境很多日线数据都是无效数据
			if (dayData.getDate() <= 0) continue;
			//如果时间已存在，跳过个时间段的数据
			if( tmpDate > 0 && dayData.getDate() == tmpDate) continue;
			// Only the most recently kept date is compared, so a repeat that is not adjacent is
			// kept. For example, the dates 5, 5, 6, 5 keep 5, 6, 5.
			tmpDate = dayData.getDate();
			addStockCompDayData(dayData);
		}

		// This runs for every public constructor, because they all end here.
		stream = buffer;
	}

	/**
	 * 添加日统计信息
	 * 
	 * @param dayData	日统计信息
	 */
	private void addStockCompDayData(StockCompDayDataEx dayData) {
		if (data == null || dayData == null) {
			return;
		}
		data.add(dayData);
	}

	/**
	 * 添加日统计信息
	 *  
	 * @param dayListData
	 * @param buffer
	 */
	public void addStockCompDayData(ArrayList<StockCompDayDataEx> dayListData, byte[] buffer) {
		if (data == null || dayListData == null || buffer == null) {
			return;
		}

		//判断两个数据是不是同时为big/small，不是的话就直接丢弃
		if (data.size() <= 0 || dayListData.size() <= 0) return;
		// Equal first-record lengths stand for both lists having been parsed with the same bigtag.
		// The emptiness test just before this also means an answer whose records were all filtered
		// out can never be extended.
		if (data.get(0).getLength() != dayListData.get(0).getLength()) return;

		data.addAll(dayListData);
		// size follows the merged list. The count written into stream below is the sum of the raw
		// counts at byte 16 of both buffers, so the two can differ after filtering.
		size = data.size();
		//重新组装stream
		byte[] sizeArray = ByteArrayUtil.intToByteArray(ByteArrayUtil.byteArrayToInt(stream, 16)
				+ ByteArrayUtil.byteArrayToInt(buffer, 16));
		// The new buffer keeps stream's 16 head bytes, the summed count at bytes 16 to 19, and
		// stream's records from byte 20. It then appends buffer's records, without buffer's own
		// head and count, starting at index stream.length. For example, a 100-byte stream and a
		// 60-byte buffer give 140 bytes, with buffer's 40 record bytes landing at 100 to 139.
		byte[] newArray = new byte[stream.length + buffer.length - 20];
		System.arraycopy(stream, 0, newArray, 0, 16);
		System.arraycopy(sizeArray, 0, newArray, 16, 4);
		System.arraycopy(stream, 20, newArray, 20, stream.length - 16 - 4);
		System.arraycopy(buffer, 20, newArray, stream.length, buffer.length - 16 - 4);
		stream = newArray;
	}

}
