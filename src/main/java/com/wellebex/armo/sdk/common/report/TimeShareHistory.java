/*
 * Holds a stock's intraday history and answers chart queries about it. The default constructor
 * registers a TimeShareBlock request body that setTotal and setSecurityAndDecode fill. parse
 * decodes a TimeShareMessage, keeps its summary and record list, refreshes, and rebuilds one
 * running volume-weighted average per record. The summary average, read through getAveragePrice,
 * is the reference for zero-price fills, the lowest and highest prices and the zero checks, so
 * those calls need a parsed summary. Point accessors read the record at the inherited position,
 * and pushes through applyData change nothing.
 */
package com.wellebex.armo.sdk.common.report;

import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.message.trend.TimeShareBlock;
import com.wellebex.armo.message.trend.TimeShareMessage;
import com.wellebex.armo.message.trend.TimeShareRecord;
import com.wellebex.armo.message.trend.TimeShareSummary;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.ParseUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 普通股票历史分时报文实现类</p>
 */

public class TimeShareHistory extends TrendBase {

	/**
	 * Null until parse succeeds; getTimestamp and getAveragePrice read it without a check.
	 */
	private TimeShareSummary summary;// 分时摘要信息

	private List<TimeShareRecord> records = new ArrayList<TimeShareRecord>();

	protected List<Float> averages = new ArrayList<Float>(); //每个点所对应的均价

	/**
	 * Only the default constructor creates this block, so on instances built from bytes setTotal
	 * and setSecurityAndDecode do nothing.
	 */
	private TimeShareBlock dataBlock;

	public TimeShareHistory() {
		super(109, 0x0304, 0x0304);
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			this.setPacketId(0x1304);
			this.setPacketType(0x1304);
		}
		dataBlock = new TimeShareBlock();
		addFilter(dataBlock);
	}

	public TimeShareHistory(byte[] data) {
		// Byte-array constructor for received data: it fixes the id at 0x0304 and parses at once.
		super(data);
		this.setPacketId(0x0304);
		parse(data);
	}

    /**
     * 计算每一点所对应的均价
     */
    private void computeAverages(){
    	// Rebuilt from scratch with one entry per record, so averages.get(position) lines up with
    	// records. It is a running volume-weighted average. Example with scale 100, totals
    	// 100 and 300, prices 1000 and 1020: the deltas are 100 and 200, giving 10.00, then (1000
    	// + 200*10.20)/300 = 10.13.
    	averages = new ArrayList<Float>();
        long lastTotal = 0;
        long totalTotal = 0;
        float totalValue = 0.0f;
        for (int i = 0; i < getRecordCount(); i++) {
            TimeShareRecord record = records.get(i);
            TimeShareRecord previous = null;
            if (i != 0)
                previous = records.get(i - 1);

            long d_total = 0;
            if (previous == null) {
                d_total = record.getTotal();
            } else {
            	previous.getTotal();
                d_total = record.getTotal() - previous.getTotal();
            }
            long total = record.getTotal();
            float price = record.getPrice();
            // A zero price is filled and written back into records. The first point takes the
            // summary average times scale, and any later point copies the price before it.
            if (price == 0) {
                if (i == 0)
                    price = getAveragePrice() * scale;
                else
                    price = records.get(i - 1).getPrice();
                TimeShareRecord ru = records.get(i);
                ru.setPrice((int) price);
                records.set(i, ru);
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
		// Returns the lowest price over all records, or the summary average if that is lower,
		// divided back by scale. With no records lowest stays 0, so the result is 0 unless the
		// average is negative.
		float dwPrevClose = 0;
    	float lowest = 0; 
    	for ( int i = 0; i < getRecordCount(); i++ ) {
    		float cur =   records.get(i).getPrice();
    		if ( i == 0 ) {
    			lowest = cur;
    		} else if ( cur < lowest ) {
    			lowest = cur;
    		}
    	}    	
    	dwPrevClose = getAveragePrice( ) * scale;	
    	lowest =  dwPrevClose < lowest ? dwPrevClose : lowest;
    	return lowest/ scale;
    	
    }
    
    /**
     * 当前位置的均价
     */
    @Override
    public float getHighPrice() {
    	float cacl = 0;
    	// averages.get throws for a position without an average, and that case returns 0.
    	try {
    		cacl = averages.get(position);
    	} catch ( Exception e ) {
    		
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
     * 获取当前x轴时间坐标文字信息，形式为时间
     * @return String
     */
    @Override
    public String getCurrentTimeText() {
        // levels holds start/end pairs, and position is walked across them in order. Example:
        // {570, 690, 780, 900} with position 130 lands in the second pair: 130 - 120 + 780 = 790.
        // A position on a shared boundary maps to the end of the earlier pair.
        if (levels != null) {
            int index = 0;
            int rangeLen = levels.length / 2;
            int min = 0;
            int max = 0;
            for (int i = 0; i < rangeLen; i++) {
                min = levels[i * 2];
                max = levels[i * 2 + 1];
                if (index <= position && position <= max - min + index) {
                    return ParseUtils.formatTime(position - index + min);
                }
                index += max - min;
            }
        }
        // Used when levels is null or position lies past every pair.
        return "00:00";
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
	 * 查找总数在指定范围内的最大值
	 * @param startIndex  起始下标
	 * @param endIndex	       结束下标
	 * @return float 最大值
	 */
	public float maxInRange(int startIndex, int endIndex) {
		// Largest getValue over the clamped range, starting from 0 so the result is never
		// negative; an empty list returns 0.
		float value = 0;
		if (records != null && records.size() > 0) {
			if (startIndex < 0 || startIndex >= records.size()) {
				startIndex = 0;
			}
			if (endIndex < 0 || endIndex >= records.size()) {
				endIndex = records.size() - 1;
			}
			for (int i = startIndex; i <= endIndex; i++) {
				float current = records.get(i).getValue();
				if (current > value) {
					value = current;
				}
			}
		}
		return value;
	}
	
	/**
	 * 格式化涨跌百分比
	 * @param average 基准价
	 * @return 返回百分比字符串
	 */
	@Override
	public String formatDeviation(float average ) {
		// The zero check uses the summary average as the reference price. The result is (current -
		// average)*100/average as a two-decimal percent.
		if ( ParseUtils.isZero( getAveragePrice(), getBaseAmount(),  getBuyPrice1(), getSellPrice1() ) ) {
			return "--";
		}
		return CodeTable.twoDecimalFormat.format( ( ( getBaseAmount()  ) - average ) * 100 / average  );
	}
	
	/**
	 * @param total The total to set.
	 */
	public void setTotal(long total) {
		if (dataBlock != null) {
			dataBlock.setTotal(total);
		}
	}

	/**
	 * Pushes are ignored: records and averages change only through parse.
	 */
	@Override
	public void applyData(MainPushData mainData ) {
		
	}
	
	@Override
	public boolean loadSecurity(SecurityCode security ) {
		// A null security is rejected without touching state; scale is left unchanged here.
		if (security == null)
			return false;
		this.security = security;
		this.loadLevels( security.getCodeType( ) );
		priceFormat = CodeTable.getFormat(security);
		return true;
	}

	@Override
	public boolean parse(byte[] data) {
		try {
            packet = new TimeShareMessage(data);
            // The summary is read first so that data holds its date. refresh runs before the
            // averages, and those need the summary for a zero first price.
            summary = ((TimeShareMessage)packet).getData().getSummary();
            this.data = summary.getDate();
            records = ((TimeShareMessage)packet).getData().getRecords();
            refresh();
            computeAverages();
			return true;
		} catch (Exception e) {
			setErrorMessage("普通股票历史分时报文解包失败！");
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public int getRecordCount() {
		return records.size();
	}

	/**
	 * 查找总数在指定范围内的最小值
	 * @param startIndex  起始下标
	 * @param endIndex	       结束下标
	 * @return float 最小值
	 */
	public float minInRange(int startIndex, int endIndex) {
		float value = 0;
		if (records != null && records.size() > 0) {
			if (startIndex < 0 || startIndex >= records.size()) {
				startIndex = 0;
			}
			if (endIndex < 0 || endIndex >= records.size()) {
				endIndex = records.size() - 1;
			}
			for (int i = startIndex; i <= endIndex; i++) {
				float current = records.get(i).getValue();
				// The first value of the range seeds the minimum; an empty list returns 0.
				if (i == startIndex || current < value) {
					value = current;
				}
			}
		}
		return value;
	}

	/**
     * 设置请求所对应的品种代码
     * @param security 品种代码
     * 
     */
    @Override
    public void setSecurityAndDecode(SecurityCode security) {
        if (dataBlock != null && security != null) {
            // The security goes into the request body and, through addSecurity, into the packet's
            // security list. A null security or a missing block changes nothing.
            dataBlock.setSecurity(security);
            addSecurity(security);
        }
    }
    
    
	/**
	 * 求取范围内单点成交量的最大值
	 * @param start
	 * @param end
	 * @return
	 */
	@Override
	public float getValueBetween(int start, int end) {
		// Indexes are used as given, so start and end must lie inside records; end -1 on an empty
		// list skips the loop and gives 0. Each point's volume is its total minus the previous
		// total, with index 0 using its own total.
		float sum = 0;
		for (int i = start; i <= end; i++) {
			TimeShareRecord record = records.get(i);
			TimeShareRecord previous = null;
			if (i != 0) {
				previous = records.get(i - 1);
			}
			float f = 0;
			if (record instanceof TimeShareRecord) {
				if (previous == null)
					f = record.getTotal();
				else
					f = record.getTotal() - previous.getTotal();
			}
			if (sum < f) {
				sum = f;
			}

		}
		sum = sum / getUnitScale();
		return sum;

	}

	public long getTimestamp() {
		return summary.getTimestamp();
	}
	
	/**
	 * 均价
	 * @return 均价
	 */
	public float getAveragePrice() {
		// Summary average divided by scale; it throws NullPointerException before a successful
		// parse.
		return summary.getAverage() / scale;
	}

	/**
	 * 当前价格
	 * @return 当前价格
	 */
	@Override
	public float getBaseAmount() {
				
		// Only the upper bound is checked, so position must not be negative.
		if ( records.size( ) <  position + 1) {
			return 0;
		}
		return records.get( position ).getPrice( ) / scale;
		
	}
	

	/**
	 * 返回商品现价
	 * @return String 
	 */
	@Override
	public String getSecondaryAmount() {
		if ( ParseUtils.isZero( getAveragePrice( ), getBaseAmount( ),  getBuyPrice1( ), getSellPrice1( ) ) ) {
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
		// There is no bounds check, so position must index a record. Position 0 uses its
		// cumulative total, and later points use the difference from the previous total.
		long d_total=0;
        if ( position == 0 ) {
            d_total = records.get(position).getTotal();
        } else {
            d_total = records.get( position ).getTotal() - records.get( position -1 ).getTotal();
        }
		return d_total;	
	}
	
	/**
	 * 当前增仓
	 * @return float
	 */
	public float getCurrentIncrease() {
		
		// No bounds check: position must index a record.
		return records.get(position).getValue();
		
	}
	
	public float getMaxOverall() {
		return maxInRange( 0, getRecordCount() - 1 );
	}
	
	public float getMinOverall() {
		return minInRange( 0, getRecordCount() - 1 );
	}
	
	
	@Override
	public float getRatio() {
		return getValueBetween( 0,  getRecordCount( )  - 1);
	}

    /**
     * 获取最高价，包含基准价
     * @return 最高价
     */
    @Override
    public float getRatioText() {
        float candidate = 0;
        // Returns the highest price over all records, or the summary average if that is higher,
        // divided back by scale. An empty list returns 0.
        if (records != null && records.size() > 0) {
            float highest = 0;
            for (int i = 0; i < getRecordCount(); i++) {
                float price = records.get(i).getPrice();
                if (i == 0) {
                    highest = price;
                } else {
                    if (price > highest) {
                        highest = price;
                    }
                }
            }
            float base = getAveragePrice( ) * scale;
            candidate = ( ( base > highest ?  base : highest) ) / scale;
        } 
        return candidate;
    }


    
}
