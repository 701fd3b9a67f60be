package com.wellebex.armo.sdk.common.busi.quote.fields.XR;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One security's ex-rights records in a simple file answer: the 8-byte code, the record count
 * (4 bytes), then the records, each 20 bytes (XRItem).
 */
public class AnsXR {

	public CodeInfo code;

	public List<XRItem> xrItemList;

	private int length;

	public AnsXR(byte[] data, int startPos) {
		int pos = startPos;
		code = new CodeInfo(data, pos);
		pos += 8;
		int count = ByteArrayUtil.byteArrayToInt(data, pos);
		pos += 4;
		xrItemList = new ArrayList<XRItem>(Math.max(count, 0));
		for (int i = 0; i < count; i++) {
			XRItem item = new XRItem(data, pos);
			pos += item.getLength();
			xrItemList.add(item);
		}
		length = pos - startPos;
	}

	public int getLength() {
		return length;
	}
}
