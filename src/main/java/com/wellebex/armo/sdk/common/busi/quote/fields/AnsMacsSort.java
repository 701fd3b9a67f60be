/*
 * Decodes a list of sector member quotes. The layout is a 16-byte data head, a short record count,
 * two unread bytes, a short tag count and the tag bytes, followed by that many MacsSortData
 * records laid end to end. Each record reports its own length so the offset can move past it.
 * funId is passed on so each record can pick its field layout.
 */
package com.wellebex.armo.sdk.common.busi.quote.fields;

import com.wellebex.armo.quote.AnswerData;
import com.wellebex.armo.quote.DataHead;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;

/**
 *
 * <p>Description:板块内个股行情数据包类</p>
 */
public class AnsMacsSort extends AnswerData {
	private short size;
	private short fieldSize = 0;
	private byte[] fieldTagArray;
	private ArrayList<MacsSortData> macsSortListData;

	public AnsMacsSort(byte[] byteBuff, int offset, int funId ) throws Exception {
		dataHead = new DataHead(byteBuff, offset);

        offset += 16;

		size = ByteArrayUtil.byteArrayToShort(byteBuff, offset);
		offset += 2 + 2;

        fieldSize = ByteArrayUtil.byteArrayToShort(byteBuff, offset);
		offset += 2;

        fieldTagArray = new byte[fieldSize];
		System.arraycopy(byteBuff, offset, fieldTagArray, 0, fieldSize);
		offset += fieldSize;

		// A zero or negative size leaves the list empty because the loop never runs, while getSize
		// still returns the raw short.
		macsSortListData = new ArrayList<MacsSortData>(size);
		for (int i = 0; i < size; ++i) {
			MacsSortData data = new MacsSortData(byteBuff, offset, fieldTagArray, funId);
			offset += data.getLength();
			macsSortListData.add(data);
		}
	}

	public AnsMacsSort(byte[] byteBuff, int funId ) throws Exception {
		this(byteBuff, 0, funId);
	}

	public int getPosForFieldTag(byte fieldTag) {
		if (fieldTagArray != null) {
			for (int i = 0; i < fieldTagArray.length; i++)
				if (fieldTagArray[i] == fieldTag)
					return i;
		}
		return -1;
	}

	public MacsSortData getMacsSortElementData(int index) {
		if (macsSortListData != null && index >= 0 && index < macsSortListData.size())
			return (macsSortListData.get(index));
		return null;
	}

	public short getSize() {
		return size;
	}
}
