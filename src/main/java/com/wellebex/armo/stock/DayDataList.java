/*
 * Parses a daily-bar reply: a 16-byte PacketHeader, a 4-byte record count at byte 16, then count
 * DayData records of 32 or 40 bytes from byte 20. Records whose date is not positive, or repeats
 * the last kept date, are dropped, and the whole input array is kept as raw data. appendDays can
 * later merge more records and their packet bytes into the same object.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.message.ArmoMessage;
import com.wellebex.armo.message.PacketHeader;

import java.util.ArrayList;

public class DayDataList extends ArmoMessage 
{
	/**
	 * Keeps the count from the packet, so it can be larger than days.size() after filtering.
	 */
	private int count ;
	private ArrayList<DayData> days ;
	private byte[] raw ;
	
	public DayDataList ( byte[] data) throws Exception 
	{
		this(data, 0);
	}
	private DayDataList ( byte[] data, int offset ) throws Exception
	{
		this(data, offset,false);
	}
	private DayDataList ( byte[] data, int offset,boolean isMarketDayData ) throws Exception  {
		super.header = new PacketHeader(data, offset) ;
		
		offset += 16 ;
		
		count = NumberCodec.readInt(data, offset) ;
		offset +=4 ;
		
		int recordSize = isMarketDayData ? 40 : 32 ;
		// Rejects counts that would run past the array; 84 bytes with 32-byte records allow (84 -
		// 20) / 32 = 2.
		if (count < 0 || count > (data.length - offset) / recordSize) {
			throw new Exception("Invalid record count: " + count) ;
		}
		
		days = new ArrayList<DayData>(count) ;	
		
		long last = 0 ;
		// Only back-to-back duplicates are dropped: dates 100, 100, 0, 101 keep 100 and 101, since
		// 0 is skipped without changing last.
		for (int i=0; i<count; i++) {
			DayData day = new DayData(data, offset, isMarketDayData) ;
			offset += day.getRecordSize() ;
			
			/* 过滤日期错误数据 */
			if (day.getDate() > 0) {
				/* 过滤日期重复数据 */
				if (last <= 0 || day.getDate() != last) {
					last = day.getDate();
					addDay( day );
				}
			}
		}
		 
		raw = data ;
	}
	
	public DayDataList(byte[] data,boolean isMarketDayData) throws Exception 
	{
		this(data, 0,isMarketDayData);
	}
	
	private void addDay(DayData day) {
		if (days == null || day == null) return;
		days.add( day );
	}
	
	public ArrayList<DayData> getDays() {
		return this.days;
	}
	
	/**
	 * days must not be null, since its size becomes the new count.
	 */
	public void setDays(ArrayList<DayData> days, byte[] data) {
		this.days = days ;
		this.count = days.size() ; 
		this.raw = data ;
	}
	
	/**
	 * 追加同样记录长度的日线数据, 并合并原始报文(保留原报文头, 更新记录数)
	 */
	public void appendDays(ArrayList<DayData> addList, byte[] addArray) 
	{
		if (days == null || addList == null || addArray == null) return ;
		if (days.size() <= 0 || addList.size() <= 0) return ;
		// Record size is compared on the first element of each list only.
		if (days.get(0).getRecordSize() != addList.get(0).getRecordSize()) return ;
		
		days.addAll(addList) ;
		count = days.size() ;
		
		byte[] newCnt = NumberCodec.intToBytes(count) ;
		// The merged array drops the 20-byte header of addArray: raw of 84 bytes plus addArray of
		// 52 gives 116, and the added records start at offset 84.
		byte[] newRaw = new byte[raw.length + addArray.length - 20] ;
		System.arraycopy(raw, 0, newRaw, 0, 16) ;
		System.arraycopy(newCnt, 0, newRaw, 16, 4) ;
		System.arraycopy(raw, 20, newRaw, 20, raw.length - 16 - 4) ;
		System.arraycopy(addArray, 20, newRaw, raw.length, addArray.length - 16 - 4) ;
		
		raw = newRaw ;
	}
	
	@Override
	public byte[] getRawData() {
		return raw;
	}
}
