/*
 * Decodes one daily bar record in one of two layouts chosen by the isMarketDayData flag: 32 bytes
 * with 4-byte turnover and volume, or 40 bytes with 8-byte ones. The date, four prices, turnover,
 * volume and count are read in that order. getRecordSize reports the layout so a caller can step
 * to the next record. The no-argument constructor plus the setters build a record without parsing.
 */
package com.wellebex.armo.stock;

import com.wellebex.armo.codec.ExtendedCodec;
import com.wellebex.armo.codec.NumberCodec;

public class DayData 
{
    private boolean extended = false ;
    private long date ;
    private int open ;
    private int high ;
    private int low ;
    private int close ;
    /**
     * Number lets one field hold either the 4-byte int or the 8-byte long form, and readers go
     * through longValue.
     */
    private Number turnover ;
    private Number volume ;
    private int count ;  
    
    public DayData() {
    	
    }
    public DayData(byte[] data, int offset,boolean isMarketDayData) throws Exception 
    {
			if ( data.length < getRecordSize() + offset ) throw new Exception("Can't Constructs StockCompDayDataEx Object") ;

        // The flag is set before the reads below, because it decides how wide turnover and volume
        // are.
        this.extended = isMarketDayData;

        this.date = ExtendedCodec.readUnsignedInt(data, offset) ;
        offset += 4 ;

        this. open = NumberCodec.readInt( data, offset) ;
        offset += 4 ;

        this.high = NumberCodec.readInt( data, offset) ;
        offset += 4 ;

        this.low = NumberCodec.readInt( data, offset) ;
        offset += 4 ;

        this.close = NumberCodec.readInt( data, offset) ;
        offset += 4 ;

        // 扩展记录中成交额与成交量各占 8 字节
        if ( extended ) {
                    this.turnover = ExtendedCodec.readLong( data, offset) ;
                    offset += 8;
                } else {
                    this.turnover = NumberCodec.readInt(data, offset) ;
                    offset += 4 ;
                }

        if ( extended ) {
                    this.volume = ExtendedCodec.readLong( data, offset) ;
                    offset += 8;
                } else {
                    // In the short layout volume is read with readUnsignedInt, while turnover
                    // above uses the signed readInt.
                    this.volume = ExtendedCodec.readUnsignedInt(data, offset) ;
                    offset += 4 ;
                }

        this.count  = NumberCodec.readInt( data, offset) ;
        offset += 4 ;

    }

    public long getDate() {
        return this.date;
    }

    public void setOpen(int i) {
        this.open = i ;
    }

    /**
     * 日期小于 100000000 时直接返回, 否则换算为 yyyyMMdd 形式
     */
    public int getDateInt() {
        
    	// Values at or above 100000000 become date / 10000 + 19900000; 1501011530 gives 20050101.
    	return date < 100000000 ? (int) date :(int) (date / 10000 + 19900000) ;
    }

    public void setHigh(int i) {
        this.high = i;
    }

    public int getOpen() {
       return open;
    }

	
    public void setLow(int i) {
        this.low = i;
    }

   
    public int getHigh() {
        return this.high;
    }

    public void setClose(int i) {
        this.close = i;
    }

    public int getLow() {
        return this.low;
    }

    public int getClose() {
        return this.close;
    }

    public long getTurnover() {
        // Scales the stored turnover by 1000, so a stored 1234 returns 1234000.
        return turnover.longValue() * 1000 ;
        
    }

    public long getVolume() {
        return volume.longValue();
    }

    public int getCount() {
        return this.count;
    }    

    public int getRecordSize(){
    	// 32 = 20 bytes of date and prices + 4 turnover + 4 volume + 4 count; the 40-byte layout
    	// widens turnover and volume to 8 each.
    	return extended ? 40 : 32;
    }
}
