package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the DDX query (function 5008): the 16-byte data head, the record count (2 bytes),
 * 2 reserved bytes, then the records (DDXData).
 */
public class AnsDDX extends AnswerData {

	private final List<DDXData> datas = new ArrayList<DDXData>();

	public AnsDDX(byte[] data) throws Exception {
		super(data);
		int offset = 16;
		int count = ByteArrayUtil.byteArrayToShort(data, offset);
		offset += 4;
		for (int i = 0; i < count; i++) {
			DDXData item = new DDXData(data, offset);
			offset += item.getLength();
			datas.add(item);
		}
	}

	public List<DDXData> getDatas() {
		return datas;
	}
}
