/*
 * Parses an answer buffer into a list of fixed-size records. The layout is a 16-byte head, a
 * count, and then that many 84-byte SimpleAHData records read one after another in UTF-8. Only the
 * one-argument constructor also keeps the whole buffer, so that getStream can return it.
 */
package com.wellebex.armo.quote.ahcompare;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

public class AnsSimpleAH extends AnswerData {

	private int size;
	private List<SimpleAHData> mSimpleAHDataList;

	public AnsSimpleAH(byte[] buffer) throws Exception {
		this(buffer, 0);
		stream = buffer;
	}

	public AnsSimpleAH(byte[] buffer, int offset) throws Exception {
		dataHead = new DataHead(buffer, offset);
		offset += 16;

		size = ByteArrayUtil.byteArrayToShort(buffer, offset);
		// The count is read as a short, but the offset moves four bytes, so the two bytes after
		// the count are skipped unread.
		offset += 4;

		// The capacity is capped by how many 84-byte records the remaining bytes can hold, so a
		// large count cannot force a huge allocation. A negative count gives zero capacity, and
		// the loop then does not run.
		mSimpleAHDataList = new ArrayList<SimpleAHData>(
				Math.max(0, Math.min(size, (buffer.length - offset) / 84)));

		for (int i = 0; i < size; i++) {
			SimpleAHData ah = new SimpleAHData(buffer, offset, "UTF-8");
			mSimpleAHDataList.add(ah);
			// each record occupies 84 bytes
			offset += 84;
		}
	}

	public List<SimpleAHData> getData() {
		return mSimpleAHDataList;
	}

	@Override
	public byte[] getStream() {
		return stream;
	}
}
