/*
 * Decodes an answer that lists AHBean records. The layout is a 16-byte DataHead, a 2-byte record
 * count, 2 skipped bytes, then the records back to back, each getLength bytes long.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

public class AnsMacsAHSort extends AnswerData {
	private short size;
	private ArrayList<AHBean> macsAHSortListData;

	public AnsMacsAHSort(byte[] dataBuf) throws Exception {
		this(dataBuf, 0);
	}

	public AHBean getMacsAHSortElementData(int ite) {
		return macsAHSortListData != null && ite >= 0 && ite < macsAHSortListData.size() ? macsAHSortListData
				.get(ite) : null;
	}

	public AnsMacsAHSort(byte[] dataBuff, int position) throws Exception {
		dataHead = new DataHead(dataBuff, position);

		position += 16; // data head
		size = ByteArrayUtil.byteArrayToShort(dataBuff, position);

		position += 2; // size
		// Records begin 20 bytes after position. With a count of 3 they occupy bytes 20 to 475, so
		// the buffer needs 476 bytes from position.
		position += 2; // align

		macsAHSortListData = new ArrayList<AHBean>(size);

		AHBean macsAHSortData;
		for (int i = 0; i < size; i++) {
			macsAHSortData = new AHBean(dataBuff, position);
			position += macsAHSortData.getLength();
			macsAHSortListData.add(macsAHSortData);
		}
	}

	public short getSize() {
		return size;
	}

}
