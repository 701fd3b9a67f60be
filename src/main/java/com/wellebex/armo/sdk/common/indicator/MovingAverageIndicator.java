/*
 * Keeps two moving averages of daily volume, each with one value per record: a short one over
 * periods[0] records and a long one over periods[1]. recalculate builds both lists in one pass
 * using running sums. The constructor and setRecords call it, and the getters and range queries
 * then read the lists. periods is static, so setPeriods affects every instance, but only from that
 * instance's next recalculate.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * <li>说明：	成交量均线指标维护类，包括算法实现和查询功能。
 */
public class MovingAverageIndicator {
    /**
     * <li>类型：static int[]
     * <li>说明：   周期
     */
    private static int[] periods = {5, 10};

    /**
     * Index i holds the average ending at record i, and each recalculate replaces these lists with
     * new ones.
     */
    private List<Float> shortAverages;
    private List<Float> longAverages;

    /**
     * Running volume totals over the current short and long windows, held as long integers.
     */
    private long shortSum;
    private long longSum;

    private List<DayData> records = null;

    public MovingAverageIndicator(List<DayData> records) {
        this.records = records;
        recalculate();
    }

    /**
     * <li>说明：  设定周期参数。
     * <pre>
     * 1.参数以从小到大排列；
     * 2.个数为2个，分成短、长期。
     * </pre>
     * @param values
     */
    public static void setPeriods(int[] values) {
        // Null arrays and arrays of fewer than two values are ignored, and only the first two
        // values are used. The caller's array is kept by reference.
        if (values != null && values.length >= 2) {
            // 检查与现有参数是否相同
            boolean isSame = Arrays.equals(values, periods);

            if (!isSame) {
                periods = values;
            }
        }
    }

    /**
     * <li>说明：  获取长期均线。
     *
     * @param position 序号
     * @return
     */
    public float getLongAverage(int position) {
        float result = 0;
        int size = longAverages.size();
        // A negative position or an empty list gives 0. A position past the end returns the last
        // average instead of failing.
        if (size != 0 && position >= 0) {

            if (position >= size) {
                result = longAverages.get(size - 1);
            } else {
                result = longAverages.get(position);
            }
        }

        return result;
    }

    /**
     * <li>说明：  获取短期均线。
     *
     * @param position 序号
     * @return
     */
    public float getShortAverage(int position) {
        float result = 0;
        int size = shortAverages.size();
        // Uses the same clamping as getLongAverage.
        if (size != 0 && position >= 0) {

            if (position >= size) {
                result = shortAverages.get(size - 1);
            } else {
                result = shortAverages.get(position);
            }
        }

        return result;
    }

    /**
     * <li>说明：  获取短期成交量均线指定区间内的最小值。
     *
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getShortDeviation(int position, int end) {
        // An empty list gives 0. Otherwise SeriesStatistics.min scans the short averages from
        // position to end.
        if (shortAverages == null || shortAverages.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.min(shortAverages, position, end).floatValue();
    }

    /**
     * <li>说明：   获取短期成交量均线指定区间内的最大值。
     *
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getShortSmoothedValue(int position, int end) {
        if (shortAverages == null || shortAverages.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.max(shortAverages, position, end).floatValue();
    }

    /**
     * <li>说明：	获取长期成交量均线指定区间内的最小值。
     *
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getLongDeviation(int position, int end) {
        if (longAverages == null || longAverages.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.min(longAverages, position, end).floatValue();
    }

    /**
     * <li>说明：  获取长期成交量均线指定区间内的最大值。
     *
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getLongSmoothedValue(int position, int end) {
        if (longAverages == null || longAverages.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.max(longAverages, position, end).floatValue();
    }
    
    /**
     * Records must be non-null and non-empty, because record 0 is read unconditionally to seed
     * both averages with its own volume.
     */
    public void recalculate() {

        longAverages = new ArrayList<Float>();
        shortAverages = new ArrayList<Float>();

        longAverages.add((float) records.get(0).getVolume());
        shortAverages.add((float) records.get(0).getVolume());

        shortSum = records.get(0).getVolume();
        longSum = records.get(0).getVolume();

        // Until a window fills, the average covers all i + 1 records so far. After that, the
        // oldest volume leaves as the new one enters. For example, with a short period of 5, i = 5
        // adds v5 and drops v0, covering v1..v5.
        for (int i = 1; i < records.size(); i++) {
            if (i < periods[0]) {
                shortSum += records.get(i).getVolume();
                // Long division truncates before the float cast, so volumes 10 and 15 average to
                // 12, not 12.5.
                shortAverages.add((float) (shortSum / (long) (i + 1)));
            } else {
                shortSum += records.get(i).getVolume()
                        - records.get(i - periods[0]).getVolume();
                shortAverages.add((float) (shortSum / (long) periods[0]));
            }

            // The long window follows the same scheme with periods[1].
            if (i < periods[1]) {
                longSum += records.get(i).getVolume();
                longAverages.add((float) (longSum / (long) (i + 1)));
            } else {
                longSum += records.get(i).getVolume()
                        - records.get(i - periods[1]).getVolume();
                longAverages.add((float) (longSum / (long) periods[1]));
            }
        }
    }

    /**
     * <li>说明：	设定指标行情数据。
     *
     * @param records 行情数据
     */
    public void setRecords(List<DayData> records) {
        this.records = records;

        recalculate();
    }
}
