package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the volume-eye request (function 5010), laid out as message/body/DepthBody reads the
 * same answer: the 16-byte data head, the record count (2 bytes), the record length (2 bytes),
 * then the records (InvestDayData), each taking the record length.
 */
public class AnsVolumeEye extends AnswerData {

	private final List<InvestDayData> elements = new ArrayList<InvestDayData>();

	public AnsVolumeEye(byte[] data) throws Exception {
		super(data);
		int offset = 16;
		int count = ByteArrayUtil.byteArrayToShort(data, offset);
		int length = ByteArrayUtil.byteArrayToShort(data, offset + 2);
		offset += 4;
		for (int i = 0; i < count; i++) {
			InvestDayData element = new InvestDayData(data, offset);
			element.setLength(length);
			offset += length;
			elements.add(element);
		}
	}

	public int getSize() {
		return elements.size();
	}

	public InvestDayData getInvestDayElement(int index) {
		return elements.get(index);
	}
}
