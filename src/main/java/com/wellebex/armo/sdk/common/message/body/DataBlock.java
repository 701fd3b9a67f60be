/*
 * Holds one data block and serializes it for sending through Packable. setData and setItems also
 * keep dataLength and itemCount in step with the array and list they store, and they ignore null.
 * getLength gives the encoded size. toByteArray writes the fields in a fixed order: the data bytes
 * come right after their length, and the short items come last.
 */
package com.wellebex.armo.sdk.common.message.body;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.Packable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据结构 
 */
public class DataBlock implements Packable {
	/** 数据长度 */
	private short dataLength; 
	private byte[] data; 
	/** 数据校验值 */
	private short checksum; 
	/** 数据流序列号 */
	private int sequence; 
	/** 块标识 */
	private short tag; 
	/** 扩展信息 */
	private short extraValue; 
	/** 类型	 */
	private byte kind; 
	/** 数据模式 */
	private byte mode; 
	/** 扩展信息条数 */
	private short itemCount; 
	/**
	 * setItems replaces this list, and its size is the item count written just before the
	 * timestamp.
	 */
	private List<Short> items = new ArrayList<Short>(); 
	/** 时间戳 */
	private long stamp; 

	public void setKind(byte kind) {
		this.kind = kind;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public void setItems(List<Short> items) {
		if (items == null)
			return;
		this.items = items;
		// The cast to short keeps only the low 16 bits of the list size.
		this.itemCount = (short) items.size();
	}

	public void setTag(short tag) {
		this.tag = tag;
	}

	public void setData(byte[] data) {
		if (data == null)
			return;
		this.data = data;
		this.dataLength = (short) this.data.length;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setExtraValue(short extraValue) {
		this.extraValue = extraValue;
	}

	@Override
	public int getLength() {
		// The fixed part is length, checksum, sequence, tag, extra value, kind, mode, item count
		// and timestamp, which is 24 bytes. For example, 10 data bytes and 3 items give 24 + 10 +
		// 6 = 40.
		int result = 2 + 2 + 4 + 2 + 2 + 1 + 1 + 2 + 8;
		result += dataLength;
		for (int i = 0; i < itemCount; i++)
			result += 2;
		return result;
	}

	@Override
	public byte[] toByteArray() {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			os.write(NumberCodec.shortToBytes(dataLength));
			if (data != null && data.length > 0)
				os.write(data);
			os.write(NumberCodec.shortToBytes(checksum));
			os.write(NumberCodec.intToBytes(sequence));
			os.write(NumberCodec.shortToBytes(tag));
			os.write(NumberCodec.shortToBytes(extraValue));
			// OutputStream.write(int) writes only the low eight bits, so kind and mode each take
			// exactly one byte.
			os.write(kind);
			os.write(mode);
			os.write(NumberCodec.shortToBytes(itemCount));
			os.write(NumberCodec.longToBytes(stamp));
			for (Short s : items) {
				os.write(NumberCodec.shortToBytes(s));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return os.toByteArray();
	}

}
