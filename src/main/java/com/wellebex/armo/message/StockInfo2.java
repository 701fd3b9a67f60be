/*
 * Decodes and re-encodes a security quote record. It holds a 2-byte length, a session id, last,
 * high and low prices, and two 2-byte chars for trade status and market type. Three
 * length-prefixed strings (name, English name and note) are interleaved with volume, and amount,
 * open and close prices follow. The constructor walks the buffer with a moving position.
 * toByteArray writes the fields back in the same order into an array sized by the length that was
 * read.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class StockInfo2 implements Packable {

	/**
	 * Holds the length read from the record's first two bytes. getLength returns it, and
	 * toByteArray sizes its output by it.
	 */
	public short length=0;	/*收到的字节长度*/
	private int sessionId;
	private int lastPrice;					/*证券最新价*/
	private int highPrice;					/*最高价*/
	private int lowPrice;					/*最低价*/
	private char tradeStatus;				/*交易状态*/
	private char marketType;				/*市场类型*/
	private String name;				/*证券名称*/
	private String englishName;
	private int volume;					/*总成交量*/
	private String note;
	private int amount;					/*总成交额*/
	private int openPrice;
	private int closePrice;
	
	public StockInfo2(byte[] buffer, int pos) {

		// Parsing needs at least 39 bytes from pos. Otherwise, or when length is zero or negative,
		// all fields stay at their defaults.
		if (buffer != null && buffer.length >= pos + 39) {
			length = NumberCodec.readShort(buffer, pos);
			pos += 2;
			if(length > 0) {
				sessionId = NumberCodec.readInt(buffer, pos);
				pos += 4;

				lastPrice = NumberCodec.readInt(buffer, pos);
				pos += 4;
				
				highPrice = NumberCodec.readInt(buffer, pos);
				pos += 4;
				
				lowPrice = NumberCodec.readInt(buffer, pos);
				pos += 4;
				
				tradeStatus = ExtendedCodec.readChar(buffer, pos);
				pos += 2;
				
				marketType = ExtendedCodec.readChar(buffer, pos);
				pos += 2;
				
				// Each string is preceded by one signed length byte. For a 2-byte name the
				// position moves 1 + 2 = 3 bytes, and a zero length leaves name null.
				byte nameLen = 0;
				nameLen = buffer[pos++];
				if (nameLen > 0) {
					name = NumberCodec.readString(buffer, pos, nameLen);
				}
				pos = pos + nameLen;
				
				byte englishNameLen = buffer[pos++];
				if (englishNameLen > 0) {
					englishName = NumberCodec.readString(buffer, pos, englishNameLen);
				}
				pos = pos + englishNameLen;
				
				volume = NumberCodec.readInt(buffer, pos);
				pos += 4;
				
				byte noteLen = 0;
				noteLen = buffer[pos++];
				if (noteLen > 0){
					note = NumberCodec.readString(buffer, pos, noteLen);
				}
				pos = pos + noteLen;
				
				amount = NumberCodec.readInt(buffer, pos);
				pos += 4;
				
				openPrice = NumberCodec.readInt(buffer, pos);
				pos += 4;

				closePrice = NumberCodec.readInt(buffer, pos);
				pos += 4;

			}
		}
	}
	
	public int getSessionId() {
		return sessionId;
	}

	public int getLastPrice() {
		return lastPrice;
	}

	public char getMarketType(){
		return marketType;
	}
	
	public String getName() {
		return name;
	}
	
	public String getEnglishName(){
		return englishName;
	}
	
	public int getVolume() {
		return volume;
	}

	public int getAmount() {
		return amount;
	}
	
	@Override
	public int getLength() {
		return this.length;
	}

	@Override
	public byte[] toByteArray(){
		// If length is smaller than the bytes written below, System.arraycopy throws
		// IndexOutOfBoundsException. A default length of 0 therefore fails at the first copy.
		byte[] buffer = new byte[length];

		int pos = 0;

		System.arraycopy(NumberCodec.toShortBytes(length), 0, buffer, pos, 2);
		pos += 2;
		
		System.arraycopy(NumberCodec.toIntBytes(sessionId), 0, buffer, pos, 4);
		pos += 4;

		//当前价格
		System.arraycopy(NumberCodec.toIntBytes(lastPrice), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(NumberCodec.toIntBytes(highPrice), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(NumberCodec.toIntBytes(lowPrice), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(NumberCodec.toShortBytes(tradeStatus), 0, buffer, pos, 2);
		pos += 2;

		System.arraycopy(NumberCodec.toShortBytes(marketType), 0, buffer, pos, 2);
		pos += 2;

		// Strings are encoded with the platform default charset, and a null string is written as
		// length 0 with no bytes.
		byte[] nameBytes = name == null ? new byte[0] : name.getBytes();
		// Only the first byte of the encoded int is copied as the length prefix, so which byte
		// that is depends on NumberCodec's byte order.
		System.arraycopy(NumberCodec.toIntBytes(nameBytes.length), 0, buffer, pos, 1);
		pos += 1;
		System.arraycopy(nameBytes, 0, buffer, pos, nameBytes.length);
		pos += nameBytes.length;

		byte[] englishNameBytes = englishName == null ? new byte[0] : englishName.getBytes();
		System.arraycopy(NumberCodec.toIntBytes(englishNameBytes.length), 0, buffer, pos, 1);
		pos += 1;
		System.arraycopy(englishNameBytes, 0, buffer, pos, englishNameBytes.length);
		pos += englishNameBytes.length;
		
		System.arraycopy(NumberCodec.toIntBytes(volume), 0, buffer, pos, 4);
		pos += 4;
	
		byte[] noteBytes = note == null ? new byte[0] : note.getBytes();
		System.arraycopy(NumberCodec.toIntBytes(noteBytes.length), 0, buffer, pos, 1);
		pos += 1;
		System.arraycopy(noteBytes, 0, buffer, pos, noteBytes.length);
		pos += noteBytes.length;
		
		System.arraycopy(NumberCodec.toIntBytes(amount), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(NumberCodec.toIntBytes(openPrice), 0, buffer, pos, 4);
		pos += 4;

		System.arraycopy(NumberCodec.toIntBytes(closePrice), 0, buffer, pos, 4);
		pos += 4;

		return buffer;
	}
}
