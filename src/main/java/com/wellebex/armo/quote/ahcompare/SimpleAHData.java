/*
 * Decodes one 84-byte record made of two halves with the same layout, followed by one more
 * four-byte int stored as premium. Each half is an 8-byte CodeInfo, a 24-byte zero-padded name in
 * the caller's charset and two four-byte ints. The layout is 8 + 24 + 4 + 4 = 40 per half, plus 4,
 * which gives the 84 bytes that AnsSimpleAH steps by.
 */
package com.wellebex.armo.quote.ahcompare;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

public class SimpleAHData {
	private CodeInfo codeInfoA;
	public CodeInfo getCodeInfoA() {
		return codeInfoA;
	}

	private String codeNameA;
	private int preClosePriceA;
	private int newPriceA;

	private CodeInfo codeInfoH;
	private String codeNameH;
	private int preClosePriceH;
	private int newPriceH;

	private int premium;

	public SimpleAHData(byte[] buffer, int offset, String charset) throws Exception {
		codeInfoA = new CodeInfo(buffer, offset);
		offset += 8;

		// name field is 24 bytes, terminated by the first zero byte
		int len = 0;
		while (len < 24 && buffer[offset + len] != 0) {
			len++;
		}
		codeNameA = new String(buffer, offset, len, charset);

		// The offset moves past the whole 24-byte field whatever the name length. For example,
		// "ABC" followed by zeros decodes three bytes, and the next field is still read at offset
		// + 24.
		offset += 24;
		preClosePriceA = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		newPriceA = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		codeInfoH = new CodeInfo(buffer, offset);
		offset += 8;

		len = 0;
		// The second name is measured the same way. If a name has no zero byte at all, all 24
		// bytes are decoded.
		while (len < 24 && buffer[offset + len] != 0) {
			len++;
		}
		codeNameH = new String(buffer, offset, len, charset);

		offset += 24;
		preClosePriceH = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		newPriceH = ByteArrayUtil.byteArrayToInt(buffer, offset);
		offset += 4;

		// Premium ends the record, so the offset is not advanced again; the caller moves to the
		// next record itself.
		premium = ByteArrayUtil.byteArrayToInt(buffer, offset);
	}

}
