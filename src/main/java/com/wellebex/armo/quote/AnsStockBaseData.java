package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the base data request (function 1035: previous close and price limits), laid out as
 * message/RecordListData reads the same answer: the 16-byte data head, the record count (2 bytes),
 * the format (1 byte, 0 for records), the record size (1 byte), then per record an 8-byte code and
 * its values as 4-byte ints: previous close, a second price, upper limit, lower limit (RatioReport's
 * values A, B and C).
 */
public class AnsStockBaseData extends AnswerData {

	private final List<BaseData> datas = new ArrayList<BaseData>();

	public AnsStockBaseData(byte[] data) throws Exception {
		super(data);
		int offset = 16;
		int count = ByteArrayUtil.byteArrayToShort(data, offset);
		offset += 2;
		if (data[offset++] != 0) {
			return;
		}
		int step = data[offset++] + 8;
		for (int i = 0; i < count && offset + 24 <= data.length; i++) {
			datas.add(new BaseData(data, offset));
			offset += step;
		}
	}

	public List<BaseData> getDatas() {
		return datas;
	}

	/**
	 * The record of the given security, or null.
	 */
	public BaseData getBaseData(CodeInfo codeInfo) {
		for (BaseData baseData : datas) {
			if (codeInfo != null && codeInfo.equals(baseData.codeInfo)) {
				return baseData;
			}
		}
		return null;
	}

	public static class BaseData {
		public CodeInfo codeInfo;
		private final int prevClose;
		private final int upperLimit;
		private final int lowerLimit;

		public BaseData(byte[] data, int offset) {
			codeInfo = new CodeInfo(data, offset);
			offset += 8;
			prevClose = ByteArrayUtil.byteArrayToInt(data, offset);
			upperLimit = ByteArrayUtil.byteArrayToInt(data, offset + 8);
			lowerLimit = ByteArrayUtil.byteArrayToInt(data, offset + 12);
		}

		public int getPrevClose() {
			return prevClose;
		}

		public int getUpperLimit() {
			return upperLimit;
		}

		public int getLowerLimit() {
			return lowerLimit;
		}
	}
}
