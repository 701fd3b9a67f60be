/*
 * Holds a leading-index intraday series and answers chart queries about it. parse decodes a
 * LeadingIndexMessage, keeps its date and record list, and rebuilds a running volume-weighted
 * average with one entry per record. applyData extends or replaces the last record from a
 * MainPushData push and rebuilds the averages the same way. Most point accessors read the record
 * at the inherited position. They turn stored integer prices back with scale and take per-point
 * volume from the difference of cumulative totals. Range queries clamp bad indexes to the whole
 * list, and the lowest and highest price queries fold in the previous close.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.trend.LeadingIndexMessage;
import com.wellebex.armo.message.trend.LeadingRecord;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.ParseUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 领先指数历史分时报文</p>
 */
public class LeadingIndexHistory extends TrendBase {

    /**
     * Records in time order with cumulative totals; averages is rebuilt to the same length after
     * every parse or push.
     */
    private List<LeadingRecord> items = new ArrayList<LeadingRecord>();
    protected List<Float> averages = new ArrayList<Float>();

    public LeadingIndexHistory() {
        super(109, 0x0702, 0x0702);
        if (DtkConfig.getInstance().getProtocolType() == 64) {
            this.setPacketId(0x1702);
            this.setPacketType(0x1702);
        }
    }

    public LeadingIndexHistory(byte[] data) {
        // Byte-array constructor for received data: it fixes the id at 0x0702 and parses at once.
        super(data);
        this.setPacketId(0x0702);
        parse(data);
    }
    
    /**
     * 将更新的数据应用到该类中
     * @param mainData 更新的数据类
     */
    private void appendItem( MainPushData mainData ) {
        if ( items != null ) {
            LeadingRecord record = new LeadingRecord();
            // The price is scaled by scale and truncated to int. All averages are recomputed
            // on every append.
            record.setPrice( (int)( mainData.getClosePrice( ) * scale ) );
            // For pushed records the volume field takes the limit-up count, so maxInRange,
            // minInRange and getCurrentTick report that count for them.
            record.setTotal( mainData.getTotalVolume( ) );
            record.setVolume( mainData.getLimitUpCount( ) );
            record.setOpenInterest( mainData.getLimitDownCount( ) );
            record.setFlag( mainData.getSuspendedCount( ) );
            items.add( record );
            computeAverages();            
        }
    }

    
    /**
     * 计算每一点所对应的均价
     */
    private void computeAverages(){

    	//计算均价
    	averages = new ArrayList<Float>();
        // The same volume-weighted running average as the history packet. Example with scale
        // 100, totals 100 then 300, prices 1000 then 1020: the averages are 10.00, then 10.13.
        long lastTotal = 0;
        long totalTotal = 0;
        float totalValue = 0.0f;
        for (int i = 0; i < getRecordCount(); i++) {
            LeadingRecord record = items.get(i);
            LeadingRecord previous = null;
            if (i != 0)
                previous = items.get(i - 1);

            long d_total = 0;
            if (previous == null) {
                d_total = record.getTotal();
            } else {
            	previous.getTotal();
                d_total = record.getTotal() - previous.getTotal();
            }
            long total = record.getTotal();
            float price = record.getPrice();
            // A zero price is filled in and written back into items, so later min, max and price
            // queries see it too. The first point takes the previous close times scale (previous
            // close 10.00 with scale 100 gives 1000), and any later point copies the price before
            // it.
            if (price == 0) {
                if (i == 0)
                    price = getPrevClose() * scale;
                else
                    price = items.get(i - 1).getPrice();
                LeadingRecord ru = items.get(i);
                ru.setPrice((int) price);
                items.set(i, ru);
            }
            // 总量为0时沿用上一点的成交量
            if (total != 0 || previous == null) {
                lastTotal = d_total;
            }
            totalTotal += lastTotal;
            totalValue += lastTotal * price / scale;
            float cacl;
            // With no volume yet, or a weighted result of exactly 0, the point's own price stands
            // in as its average.
            if (totalTotal == 0) {
                cacl = price / scale;
            } else {
                cacl = totalValue / totalTotal;
                if (cacl == 0) {
                    cacl = price / scale;
                }
            }

            averages.add(Float.valueOf(cacl));
        }
    	
    }
    
    /**
     * 获取最低价，包含昨结算价
     */
    @Override
    public float getAvgPrice() {
        // Returns the lowest price over all records, or the previous close if that is lower,
        // divided back by scale. Example: prices 1010 and 990 with previous close 10.00 and scale
        // 100 give min(990, 1000)/100 = 9.90. With no records the result is the previous close
        // itself.
        float dwPrevClose = 0;
    	if ( items != null ) {
	    	float lowest = getPrevClose( ) * scale; 
	    	for ( int i = 0; i < getRecordCount(); i++ ) {
	    		float cur =   items.get(i).getPrice();
	    		if ( i == 0 ) {
	    			lowest = cur;
	    		} else if ( cur < lowest ) {
	    			lowest = cur;
	    		}
	    	}    	
	    	dwPrevClose = getPrevClose( ) * scale;	
	    	lowest =  dwPrevClose < lowest ? dwPrevClose : lowest;	    	
	    	return lowest/ scale;
    	}
    	
    	return dwPrevClose;
    }
    
    /**
     * 当前位置的均价
     */
    @Override
    public float getHighPrice() {
    	// Returns the running average at position, or 0 when position has no average.
    	float cacl = 0;
    	if ( averages != null && averages.size( ) > 0 ) {
	    	if ( position >= 0 && position < averages.size( ) ) {
	    		cacl = averages.get( position );
	    	}
    	}
    	return cacl;
    }
    
    /**
     * 获取当前均价文字信息
     * @return String
     */
    @Override
    public String getStatusText() {
        return priceFormat.format( getHighPrice( ) );
    }

    /**
     * 获取按单位换算后的当前成交量
     */
    @Override
    public long getTotalAmount() {
        // The per-point volume is divided by the unit scale as whole numbers, so 250 with unit 100
        // gives 2.
        return getVolume( ) / getUnitScale();
    }

	/**
	 * 格式化涨跌百分比
	 * @param average 基准价
	 * @return 返回百分比字符串
	 */
	@Override
	public String formatDeviation(float average ) {
		if ( ParseUtils.isZero( getPrevClose(), getBaseAmount(),  getBuyPrice1(), getSellPrice1() ) ) {
			return "--";
		}
		// Percent change of the current price against average: 10.20 against 10.00 gives
		// 0.20*100/10.00 = 2.00.
		return CodeTable.twoDecimalFormat.format( ( ( getBaseAmount()  ) - average ) * 100 / average  );
	}
         

	/**
	 * 查找成交量在指定范围内的最大值
	 * @param startIndex  起始下标
	 * @param endIndex	       结束下标
	 * @return short 最大值
	 */
	public short maxInRange(int startIndex, int endIndex) {
		// The maximum starts from 0, so the result is never negative. A start outside the list
		// becomes 0, an end outside becomes the last index, and a start after the end returns 0.
		short value = 0;
		if (items != null && items.size() > 0) {
			if (startIndex < 0 || startIndex >= items.size()) {
				startIndex = 0;
			}
			if (endIndex < 0 || endIndex >= items.size()) {
				endIndex = items.size() - 1;
			}
			for (int i = startIndex; i <= endIndex; i++) {
				LeadingRecord current = items.get(i);
					if ( current.getVolume() > value) {
						value = current.getVolume();
					}
			}
		}
		return value;
	}

    /**
     * 将更新的数据应用到该类中
     * @param mainData 更新的数据类
     */
    @Override
    public void applyData(MainPushData mainData) {
        // A push is taken only when its level count is at least the last record index. An equal
        // count replaces the last record, a larger one appends one record, and a smaller one is
        // dropped. Example: with 5 records, level count 4 replaces record 4, 7 appends a sixth
        // record and 2 is ignored.
        if (items != null && getRecordCount()-1<=mainData.getLevelCount()) {
            if (getRecordCount()-1==mainData.getLevelCount()) {
                items.remove(getRecordCount()-1);
            }
            appendItem(mainData);
        }
    }

	@Override
	public boolean loadSecurity(SecurityCode security ) {
		if (security == null)
			return false;
		// A null security is rejected without touching any state; otherwise levels, price format
		// and scale all follow the new security.
		this.security = security;
		this.loadLevels( security.getCodeType( ) );
		priceFormat = CodeTable.getFormat(security);
		updateScale(security);
		return true;
	}
	
    @Override
    public boolean parse(byte[] data) {
        try {
            // refresh runs before items is replaced. If decoding throws, the error message is set
            // and any fields already assigned keep their new values.
            packet = new LeadingIndexMessage(data);
            refresh();
            this.data = ((LeadingIndexMessage) packet).getDate();
            items = ((LeadingIndexMessage) packet).getRecords();
            computeAverages();
            return true;
        } catch (Exception e) {
            setErrorMessage( "领先指数分时报文解包失败！" );
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getRecordCount() {
        return items == null ? 0 : items.size();
    }

	public short minInRange(int startIndex, int endIndex) {
		// The first value in the clamped range seeds the minimum; an empty list returns 0.
		short value = 0;
		if (items != null && items.size() > 0) {
			if (startIndex < 0 || startIndex >= items.size()) {
				startIndex = 0;
			}
			if (endIndex < 0 || endIndex >= items.size()) {
				endIndex = items.size() - 1;
			}
			for (int i = startIndex; i <= endIndex; i++) {
				LeadingRecord current = items.get(i);
				if (i == startIndex ) {
					value = current.getVolume();
				} else if ( current.getVolume() < value) {
					value = current.getVolume();
				}
			}
		}
		return value;
	}
    
    /**
     * 计算某一范围内[startIndex, endIndex]单点成交量的最大值
     * @param startIndex 起始下标
     * @param endIndex 结束下标
     * @return float 最大值
     */
    @Override
    public float getValueBetween(int startIndex, int endIndex) {
        // Gives the largest single-point volume in the clamped range over the unit scale.
        // Cumulative totals 100, 300 and 350 give deltas 100, 200 and 50, so the largest is 200,
        // and with unit scale 100 the result is 2.0.
        float sum = 0.0f;
        if (items != null && items.size() > 0) {
            if (startIndex < 0 || startIndex >= items.size()) {
                startIndex = 0;
            }
            if (endIndex < 0 || endIndex >= items.size()) {
                endIndex = items.size() - 1;
            }
            for (int i = startIndex; i <= endIndex; i++) {
                LeadingRecord record = items.get(i);
                LeadingRecord previous = null;
                if (i != 0)
                    previous = items.get(i - 1);
                float f = 0;
                if (record instanceof LeadingRecord) {
                    if (previous == null)
                        f = record.getTotal();
                    else
                        f = record.getTotal() - previous.getTotal();
                }
                if (sum < f)
                    sum = f;
            }
            sum = sum / getUnitScale();
        }
        return sum;
    }
    
    
    public short getCurrentTick() {
    	// Volume field of the record at position, or 0 when position is outside the list.
    	short s = 0;
    	if ( items != null && items.size( ) > 0 ) {
    		if ( position >= 0 && position < items.size( ) ) {
    			if ( items.get( position ) instanceof LeadingRecord) {
    				s = items.get( position ).getVolume();
    			}
    		}
    	}
    	return s;    	
    }
   
	
    public short getMaxInRange() {
    	// On an empty list this returns 0 because maxInRange skips the scan.
    	return maxInRange( 0, getRecordCount() - 1 );
    }
    
	
	/**
	 * 当前价格
	 * @return 当前价格
	 */
	@Override
	public float getBaseAmount() {
		// Stored integer price at position divided by scale, or 0 when position is outside the
		// list.
		float value = 0;
    	if ( items != null && items.size( ) > 0 ) {
    		if ( position >= 0 && position < items.size( ) ) {
    			if ( items.get( position ) instanceof LeadingRecord) {
    				value = items.get( position ).getPrice( ) / scale;
    			}
    		}
    	}
    	return value;    	
	}
	

	/**
	 * 返回商品现价
	 * @return String 
	 */
	@Override
	public String getSecondaryAmount() {
		
		if ( ParseUtils.isZero( getPrevClose( ), getBaseAmount( ),  getBuyPrice1( ), getSellPrice1( ) ) ) {
			return "--";
		}		
		return priceFormat.format( getBaseAmount( ) );
	}

	/**
	 * 当前成交量
	 * @return
	 */
	@Override
	public long getVolume(){

		// Per-point volume is the cumulative total at position minus the one before, or the total
		// itself at position 0. It is 0 when position is outside the list.
		long d_total = 0;
    	if ( items != null && items.size( ) > 0 ) {
    		if ( position >= 0 && position < items.size( ) ) {
    			if ( items.get( position ) instanceof LeadingRecord) {
    		        if ( position == 0 ) {
    		            d_total =  items.get(position).getTotal();
    		        } else {
    		            d_total = items.get( position ).getTotal() - items.get( position -1 ).getTotal();
    		        }
    	        }
    		}
    	}
		return d_total;	
	}
	
	
	public short getMinOverall() {
		return minInRange( 0, getRecordCount() - 1 );
	}
	
	
	@Override
	public float getRatio() {
		// Largest single-point volume over every record, as computed by getValueBetween.
		return getValueBetween( 0,  getRecordCount( )  - 1);
	}
	
	 /**
     * 获取最高价，包含基准价
     * @return 最高价
     */
    @Override
    public float getRatioText() {
        // Returns the highest price over all records, or the previous close if that is higher,
        // divided back by scale. Prices 990 and 1010 with previous close 10.00 and scale 100 give
        // 10.10. With no records highest stays 0, so the previous close is returned when it is
        // positive.
        float candidate = 0;
        if (items != null ) {
            float highest = 0;
            for (int i = 0; i < getRecordCount(); i++) {
                float price = items.get(i).getPrice();
                if (i == 0) {
                    highest = price;
                } else {
                    if (price > highest) {
                        highest = price;
                    }
                }
            }
            float base = getPrevClose( ) * scale;
            candidate = ( ( base > highest ?  base : highest) ) / scale;
        } 
        return candidate;
    }


}
