/*
 * Parses an element table from a message array. From the given offset it skips 16 bytes, reads a
 * 2-byte element count, skips 3 more bytes, then reads that many element records back to back,
 * advancing by each record's getSize. findElement searches the parsed records for the one whose
 * key equals a given security code.
 */
package com.wellebex.armo.sdk.common.protocol.message.body.element;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.SecurityCode;

import java.util.ArrayList;

/**
 * 快照文件要素信息
 */
public class ElementTable extends ArmoMessage {
	private short elementCount;	//要素个数
	private ArrayList<ElementRecord> elements;

	public ElementTable(byte[] messageArray) {
		this(messageArray, 0);
	}

	/**
	 * @param position
	 *            为指向数据部分的指针
	 */
	public ElementTable(byte[] messageArray, int position) {
		super(messageArray);
		int pos = 0;
		if (messageArray != null) {
			pos += position;
			// For example, with position 0 the count sits at bytes 16 and 17, and the first record
			// starts at byte 21.
			pos += 16;
			elementCount = ExtendedCodec.readShort(messageArray, pos);
			pos += 2;	
			pos += 1; 	//status
			pos += 2; 	//reserved1
			elements = new ArrayList<ElementRecord>(elementCount);
			ElementRecord er;
			for (int i=0; i<elementCount; i++) {
				er = new ElementRecord(messageArray, pos);
				pos += er.getSize();
				elements.add(er);
			}
		}
	}

	/**
	 * 查找特定的element
	 */
	public ElementRecord findElement(SecurityCode code) {
		if (elements == null || code == null)
			return null;

		for (ElementRecord er : elements) {
			// A record parsed at or past the end of the array has a null key, so it is skipped
			// here.
			if (er.key == null) continue;
			if (er.key.equals(code)) {
				return er;
			}
		}

		// The result is also null when the array was null and nothing was parsed.
		return null;
	}

}
