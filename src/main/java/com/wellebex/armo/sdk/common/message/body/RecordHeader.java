/*
 * Serializes a service-file header into a little-endian byte array whose fields are filled through
 * setters. addEntry and setEntries keep entryCount in step with the entries list, and
 * setExtraBytes keeps extraCount equal to the array length. getLength adds 18 fixed bytes, 8 per
 * entry and the extra bytes. toByteArray fills an array of exactly that size in field order.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.message.Packable;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务文件结构
 */
public class RecordHeader implements Packable {
	/** 会话ID */
	private int sessionId; 
	/** 发布频道类型 */
	private short channelType; 
	/** 状态码 */
	private short status; 
	/** 数据模式与编码 */
	private byte flags; 
	/** 最新版本号 */
	private byte level; 
	/** 页面尺寸 */
	private short pageSize; 
	/** 数据基于时间戳 */
	private int timestamp; 
	/** 实体个数 */
	private short entryCount; 
	/** 实体数组 */
	private List<SecurityCode> entries; 
	/** 扩展字节个数 */
	private short extraCount; 
	/** 扩展字节数组 */
	private byte[] extraBytes; 
	
	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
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

	public void setChannelType(short channelType) {
		this.channelType = channelType;
	}

	public void setExtraBytes(byte[] extraBytes) {
		if (extraBytes == null)
			return;
		this.extraBytes = extraBytes;
		this.extraCount = (short) this.extraBytes.length;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	@Override
	public int getLength() {
		// For example, 2 entries and 3 extra bytes give 18 + 16 + 3 = 37.
		int result = 2 + 2 + 2 + 1 + 1 + 2 + 4 + 2 + entryCount * 8 + 2;
		if (extraBytes != null)
			result += extraBytes.length;
		return result;
	}

	@Override
	public byte[] toByteArray() {
		byte[] result = new byte[getLength()];
		int pos = 0;
		// Only the low 16 bits of the int sessionId are written, which matches the 2 bytes that
		// getLength counts for it.
		result[pos++] = (byte) (sessionId & 0xFF);
		result[pos++] = (byte) ((sessionId >> 8) & 0xFF);

		result[pos++] = (byte) (channelType & 0xFF);
		result[pos++] = (byte) ((channelType >> 8) & 0xFF);

		result[pos++] = (byte) (status & 0xFF);
		result[pos++] = (byte) ((status >> 8) & 0xFF);

		result[pos++] = (byte) (flags & 0xFF);
		result[pos++] = (byte) (level & 0xFF);

		result[pos++] = (byte) (pageSize & 0xFF);
		result[pos++] = (byte) ((pageSize >> 8) & 0xFF);

		result[pos++] = (byte) (timestamp & 0xFF);
		result[pos++] = (byte) ((timestamp >> 8) & 0xFF);
		result[pos++] = (byte) ((timestamp >> 16) & 0xFF);
		result[pos++] = (byte) ((timestamp >> 24) & 0xFF);

		result[pos++] = (byte) (entryCount & 0xFF);
		result[pos++] = (byte) ((entryCount >> 8) & 0xFF);

		// Each entry takes 8 bytes, so entries must hold at least entryCount items.
		if (entryCount > 0)
			for (int i = 0; entryCount > 0 && i < entryCount; i++) {
				SecurityCode b = entries.get(i);
				System.arraycopy(b.toByteArray(), 0, result, pos, 8);
				pos += 8;
			}

		// The extra-byte count is written after the entries and before the extra bytes themselves.
		result[pos++] = (byte) (extraCount & 0xFF);
		result[pos++] = (byte) ((extraCount >> 8) & 0xFF);
		if (extraBytes != null && extraBytes.length > 0) {
			System.arraycopy(extraBytes, 0, result, pos, extraBytes.length);
			pos += extraBytes.length;
		}

		return result;
	}

}
