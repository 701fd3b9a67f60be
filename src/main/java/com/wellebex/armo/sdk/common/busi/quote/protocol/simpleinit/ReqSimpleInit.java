/*
 * Builds the quick-init request body: a 2-byte charset that stays 0, a 2-byte market count, then
 * each market type passed to addMarketType as 2 bytes, in the order added.
 */
package com.wellebex.armo.sdk.common.busi.quote.protocol.simpleinit;

import com.wellebex.armo.quote.IQuoteRequest;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 速度版：获取一堆数据的初始化数据.
 *
 */
public class ReqSimpleInit implements IQuoteRequest {

	private short charset = 0;
	List<Short> marketList = null;
	/**
	 * 默认构造函数.
	 */
	public ReqSimpleInit(){
		marketList = new ArrayList<Short>();		
	}
	
	/**
	 * 设置市场信息.
	 * @param market 市场
	 * 
	 */
	public void addMarketType(short market){	
		marketList.add(market);
	}

	public int getLength() {		
		// Must match what toByteArray writes; two markets give 2 + 2 + 2 * 2 = 8 bytes, and an
		// empty list gives 4.
		return 2 + 2 + marketList.size() * 2;
	}

	public byte[] toByteArray() {
		byte[] buffer = new byte[getLength()];
		int offset = 0;
		System.arraycopy(ByteArrayUtil.shortToByteArray(charset),0,buffer,offset,2);
		offset += 2;
		System.arraycopy(ByteArrayUtil.shortToByteArray((short)this.marketList.size()),0,buffer,offset,2);
		offset += 2;		
		for(int i = 0; i < this.marketList.size(); ++i){
			System.arraycopy(ByteArrayUtil.shortToByteArray(marketList.get(i)), 0, buffer, offset, 2);
			offset += 2;
		}
		return buffer;
	}

}
