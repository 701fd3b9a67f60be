/*
 * Builds one value per record comparing volume on rising days with volume on falling days over a
 * trailing window of periods[0] records, with unchanged days split evenly between both sides.
 * recalculate walks the records once. It adds each day's volume to rise, fall or flat by comparing
 * its close with the previous close, and subtracts the day leaving the window. The constructor and
 * setRecords call it, and getValue and the range queries read the result.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * <li>说明：	投资增量指标维护类，包括算法实现和查询功能。 
 */
public class UpDownRatioIndicator {
    /**
     * <li>类型：static int[]
     * <li>说明：   周期
     */
    public static int[] periods = {24};
    /**
     * Index i holds the value for record i, and index 0 is 0 whenever records is non-empty.
     */
    private List<Float> values;
    private List<DayData> records = null;

    private final int defaultPeriod;
    /**
     * Copied from periods[0] on each recalculate, this is the window length used for the current
     * values.
     */
    private int period;
    
    /**
     * 
     * <li>说明：	投资增量指标构造方法。
     * @param records
     */
    public UpDownRatioIndicator(List<DayData> records) {
        defaultPeriod = 24;
        period = 24;
        
        this.records = records;
        recalculate();
    }

    /**
     * 
     * <li>说明：	计算投资增量。
     */
    private void recalculate() {
        // Null records return before values is touched, so earlier results remain.
        if (records == null)
            return;

        int size = records.size();

        if (values == null) {
            values = new ArrayList<Float>(size);
        }

        values.clear();
        if (size == 0)
            return;
        values.add(0, 0f);

        double rise = 0;
        double fall = 0;
        // Record 0 has no previous close, so its volume starts in flat.
        double flat = records.get(0).getVolume();
        
        period = periods[0];

        int i = 1;
        for (; i < size; ++i) {
            // 累积上下变动成交量
            if (records.get(i).getClose() > (records.get(i - 1).getClose())) {
                rise += records.get(i).getVolume();
            } else if (records.get(i).getClose() < (records.get(i - 1).getClose())) {
                fall += records.get(i).getVolume();
            } else {
                flat += records.get(i).getVolume();
            }

            // 移除零头
            if (i == period) {
                flat -= records.get(i - period).getVolume();
            } else if (i > period) {
                // From then on, the leaving record is classified again against its own previous
                // close, so its volume comes off the same total it was added to.
                if (records.get(i - period).getClose() > (records.get(i - period - 1).getClose())) {
                    rise -= records.get(i - period).getVolume();
                } else if (records.get(i - period).getClose() < (records.get(i - period - 1).getClose())) {
                    fall -= records.get(i - period).getVolume();
                } else {
                    flat -= records.get(i - period).getVolume();
                }
            }

            // 计算结果，防止除数为0
            if (SeriesStatistics.isNearZero((float) (flat / 2 + fall))) {
                values.add(i, 100f);
            } else {
                values.add(i, (float) ((flat / 2 + rise) / (flat / 2 + fall) * 100));
            }
        }
    }

    /**
     * 
     * <li>说明：	设定周期参数。一个参数
     * @param values
     */
    public static void setPeriods(int[] values) {
        // One value is enough, and only periods[0] is used.
        if (values != null && values.length >= 1) {
            // 检查与现有参数是否相同
            boolean isSame = Arrays.equals(values, periods);

            if (!isSame) {
                periods = values;
            }
        }
    }

    /**
     * 
     * <li>说明：	设定指标行情数据。
     * @param records
     */
    public void setRecords(List<DayData> records) {
        this.records = records;

        recalculate();
    }

    /**
     * 
     * <li>说明：	获取指标值。
     * @param position
     * @return
     */
    public float getValue(int position) {
        // An out-of-range position reads as 0.
        if (values == null || position < 0 || position >= values.size()) {
            return 0;
        }

        return values.get(position);
    }

    /**
     * 
     * <li>说明：	获取指标指定区间内的最小值。
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getDeviation(int position, int end) {
        if (values == null || values.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.min(values, position, end).floatValue();
    }

    /**
     * 
     * <li>说明：	获取指标指定区间内的最大值。
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getSmoothedValue(int position, int end) {
        if (values == null || values.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.max(values, position, end).floatValue();
    }
}
