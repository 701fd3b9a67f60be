/*
 * Builds a list payload of 8-byte security codes followed by a run of extra bytes. addEntry and
 * setEntries keep entryCount equal to the list size. appendByte, appendBytes and setExtraBytes all
 * end in setExtraBytes, which runs removeDuplicates and sets extraCount to the resulting length.
 * toByteArray writes neither count: it writes only the codes and then the extra bytes, in an array
 * sized by getLength.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项结构
 */
public class EntryListPayload implements Packable {
	/** 实体个数 */
	private short entryCount = 0;
	
	/** 扩展字节个数	 */
	private short extraCount = 0;
	
	/** 子查询参数	 */
	private byte[] extraBytes;
	
	private List<SecurityCode> entries;

	public int getEntryCount() {
		return entryCount;
	}

	public void appendByte(byte b) {
		if (extraCount < 0)
			extraCount = 0;
		// Builds a copy one byte longer. A negative count is reset to zero first, so in that case
		// the new byte lands at index 0.
		byte[] result = new byte[extraCount + 1];
		if (extraCount == 0) {
			result[0] = b;

		} else if (extraCount > 0) {
			System.arraycopy(extraBytes, 0, result, 0, extraCount);
			result[extraCount] = b;
		}
		this.setExtraBytes(result);
	}

	public void addEntry(SecurityCode entry) {
		if (entry == null)
			return;
		if (entries == null)
			entries = new ArrayList<SecurityCode>();

		entries.add(entry);
		this.entryCount = (short) entries.size();
	}

	public void setEntries(List<SecurityCode> entries) {
		if (entries == null)
			return;
		this.entries = entries;
		this.entryCount = (short) entries.size();
	}

	/**
	 * Keeps the first occurrence of each value, in order. For example, {3, 5, 3, 7, 5} becomes {3,
	 * 5, 7}, and a null input gives null.
	 */
	public byte[] removeDuplicates(byte[] bytes) {
		if (bytes == null)
			return null;
		List<Byte> dList = new ArrayList<Byte>();
		for (int i = 0; i < bytes.length; i++)
			dList.add(bytes[i]);
		for (int i = 0; i < dList.size(); i++)
			for (int j = i + 1; j < dList.size(); j++)
				if (dList.get(i) == dList.get(j)) {
					dList.remove(j);
					// Stepping j back rechecks the element that shifted into the removed slot.
					j--;
				}
		bytes = new byte[dList.size()];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = dList.get(i);
		return bytes;
	}

	public int getExtraCount() {
		return extraCount;
	}

	public void appendBytes(byte[] newBytes) {
		if (newBytes == null)
			return;
		// The array is sized from extraCount, which matches the extraBytes length after every
		// setExtraBytes call.
		byte[] result = new byte[extraCount + newBytes.length];
		if (extraBytes == null) {
			System.arraycopy(newBytes, 0, result, 0, newBytes.length);

		} else {
			System.arraycopy(extraBytes, 0, result, 0, extraCount);
			System.arraycopy(newBytes, 0, result, extraCount, newBytes.length);
		}
		// Because the bytes are deduplicated, appending a value that is already present adds
		// nothing, so extraCount can grow by less than newBytes.length.
		setExtraBytes(result);
	}

	/**
	 * 设置子查询参数
	 */
	public void setExtraBytes(byte[] extraBytes) {
		if (extraBytes == null)
			return;
		// 去重
		this.extraBytes = removeDuplicates(extraBytes);
		this.extraCount = (short) this.extraBytes.length;
	}

	@Override
	public int getLength() {
		int result = 0;
		// Each entry is copied as exactly 8 bytes in toByteArray.
		result += entryCount * 8;
		result += extraCount;
		return result;
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[getLength()];
		int pos = 0;

		for (int i = 0; entryCount > 0 && i < entryCount; i++) {
			SecurityCode b = entries.get(i);
			System.arraycopy(b.toByteArray(), 0, result, pos, 8);
			pos += 8;
		}

		// 填充子查询参数
		if (extraBytes != null && extraBytes.length > 0) {
			System.arraycopy(extraBytes, 0, result, pos, extraBytes.length);
			pos += extraBytes.length;
		}

		return result;
	}

}
