/*
 * Holds a security type's open and close times as two shorts. They are either given directly or
 * read from four consecutive bytes, with the open time first.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.Serializable;

/**
 * 证券类型对应的开、收盘时间
 * 
 */
public class SecuTypeTime implements Serializable {

	public SecuTypeTime(short openTime, short closeTime) {
		super();
		mOpenTime = openTime;
		mCloseTime = closeTime;
	}

	public SecuTypeTime(byte[] data, int offset) {
		mOpenTime = ByteArrayUtil.byteArrayToShort(data, offset);
		mCloseTime = ByteArrayUtil.byteArrayToShort(data, offset + 2);
	}

	public short getOpenTime() {
		return mOpenTime;
	}

	public short getCloseTime() {
		return mCloseTime;
	}

	/**
	 * These fields are declared after the methods but are ordinary instance fields, so they form
	 * the serialized state.
	 */
	private short mOpenTime; // 开盘时间
	private short mCloseTime; // 收盘时间
}
