/*
 * Turns daily records into one 0 to 100 series per period, showing how much of the recent
 * close-to-close movement was upward. recalculate derives price changes, then for every period
 * keeps running averages of gains and of losses and stores 100 * gains / (gains + losses). The
 * constructor and setRecords both trigger it. The static periods array is shared by every
 * instance, and getSeries, getValue and the range queries find a series by matching a period
 * against that array's current contents, index for index.
 */
package com.wellebex.armo.sdk.common.indicator;

import com.wellebex.armo.stock.DayData;
import com.wellebex.armo.sdk.common.stats.SeriesStatistics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *
 * <li>说明：	多空能量指标维护类，包括算法实现和查询功能。
 */
public class FlowRatioIndicator {
    /**
     * <li>类型：static int[]
     * <li>说明：周期
     */
    private static int[] periods = {6, 12, 24};//period,总共3个周期

    /**
     * Rebuilt in full by every recalculate, so inner lists handed out by getSeries before a
     * setRecords call no longer change afterwards.
     */
    private List<List<Float>> ratios;  // 存放所有参数下的数据，比如3个参数，存放3个List，每个List中存放每一个周期的结果，前面是小的

    private List<DayData> records = null;

    public FlowRatioIndicator(List<DayData> records) {
        this.records = records;
        recalculate();
    }

    /**
     * <li>说明：  计算多空比例
     *
     * @param posSum 多方和
     * @param negSum 空方和
     * @param i      时点
     * @param n      参数
     * @return 多空比例
     */
    private float ratioOf(List<Float> posSum, List<Float> negSum, int i, int n) {
        // Missing or out-of-range input yields the neutral value 50 instead of an exception.
        if ((posSum == null || negSum == null) || i < 0 || i >= posSum.size()) {
            return 50;
        }

        // 防止除数为0
        if ((posSum.get(i) + negSum.get(i)) <= 0) {
            // For the first n - 1 records of a period both averages are 0, because the sums return
            // 0 until a full window exists, so those positions read 50.
            return 50;
        }

        // Example: positive average 3 and negative average 1 give 100 * 3 / 4 = 75.
        return 100 * posSum.get(i) / (posSum.get(i) + negSum.get(i));
    }

    /**
     * <li>说明：   求多头和
     *
     * @param chg    上下变动
     * @param i      时点
     * @param n      参数
     * @param posSum 上次的多方和
     * @return 当前的多方和
     */
    private float sumPositive(int[] chg, int i,
                              int n, List<Float> posSum) {
        // posSum is passed before the current value is appended, so its size equals i during
        // recalculate, and the size tests below rely on that. Invalid input returns 50, the same
        // neutral value ratioOf uses.
        if ((chg == null || posSum == null) || (i < 0 || i >= chg.length)) {
            return 50;
        }

        // Fewer than n changes so far means no full window, and the average counts as 0.
        if ((i + 1) < n) {
            return 0;
        }

        float result;
        int head = i + 1 - n;

        // While posSum has at most n entries, the average is the plain sum of positive changes
        // over head..i divided by n. For example, n = 6 and i = 5 sums the gains in chg[0..5].
        if (posSum.size() <= n) {
            result = 0;
            for (int j = head; (j <= i) && (j < chg.length); ++j) {
                if (chg[j] > 0) {
                    result += chg[j];
                }
            }
        } else {

            // With posSum holding one entry per earlier record, this does not trigger inside
            // recalculate.
            if (i - 1 >= posSum.size()) {
                return 50;
            }

            // Later values are smoothed instead of re-summed: new = (previous * (n - 1) + gain) /
            // n, where a non-positive change adds 0. For example, n = 6, previous 2 and change 4
            // give 14 / 6 ≈ 2.33.
            if (chg[i] > 0) {
                result = posSum.get(i - 1) * (n - 1) + chg[i];
            } else {
                result = posSum.get(i - 1) * (n - 1);
            }
        }

        return result / (float) n;
    }

    /**
     * <li>说明：根据所给数据计算多空能量
     */
    private void recalculate() {

        if (ratios == null)
            ratios = new ArrayList<List<Float>>();  // 表示有多少个周期就有多少个List（存放每个元素在不同周期下的值）
        else
            ratios.clear();

        // Null records leave ratios empty, with no per-period lists.
        if (records == null)
            return;

        int count = periods.length;  // 有多少个周期

        ratios = new ArrayList<List<Float>>();
        // posSums and negSums mirror ratios: index j holds the running gain and loss averages for
        // periods[j], which sumPositive and sumNegative read back for the smoothed step.
        List<List<Float>> posSums = new ArrayList<List<Float>>();
        List<List<Float>> negSums = new ArrayList<List<Float>>();

        for (int i = 0; i < count; ++i) {
            ratios.add(new ArrayList<Float>());
            posSums.add(new ArrayList<Float>());
            negSums.add(new ArrayList<Float>());
        }

        int size = records.size();
        // chg[i] is filled in as the outer loop advances, and the sum methods read only indexes up
        // to i.
        int[] chg = new int[size];

        for (int i = 0; i < size; ++i) {

            if (i == 0) {
                // 第1个数字，默认变动为开盘
                chg[i] = records.get(i).getClose() - records.get(i).getOpen();
            } else {
                // 计算当前数字相对于上一个数字变动
                chg[i] = records.get(i).getClose() - records.get(i-1).getClose();
            }

            // 计算各个参数下的多空能量
            for (int j = 0; j < count; ++j) {
                // 取出指定参数
                int n = periods[j];
                List<Float> up = posSums.get(j);

                List<Float> down = negSums.get(j);
                // The sums for record i are appended before ratioOf runs, so ratioOf reads index i
                // from lists of size i + 1.
                List<Float> ratio = ratios.get(j);

                // 计算上下天数变动
                up.add(sumPositive(chg, i, n, up));
                down.add(sumNegative(chg, i, n, down));

                // 计算多空比例
                ratio.add(ratioOf(up, down, i, n));
            }
        }
    }

    /**
     * <li>说明：  设定周期参数。
     * <pre>
     * 1.参数以从小到大排列；
     * 2.个数为3个，分成短、中、长期。
     * </pre>
     * @param values
     */
    public static void setPeriods(int[] values) {
        // Null arrays and arrays of fewer than three values are ignored, and any extra values get
        // their own series. The caller's array is kept by reference. Existing instances keep
        // series built under the old periods until setRecords runs.
        if (values != null && values.length >= 3) {
            // 检查与现有参数是否相同
            boolean isSame = Arrays.equals(values, periods);

            if (!isSame) {
                periods = values;
            }
        }
    }

    /**
     * <li>说明：	计算空头和
     *
     * @param chg     上下变动
     * @param i       时点
     * @param n       参数
     * @param negSums 上次的空方和
     * @return 当前的空方和
     */
    private float sumNegative(int[] chg, int i, int n,
                              List<Float> negSums) {
        // Mirrors sumPositive for losses: negative changes count by their magnitude, so the result
        // is not negative.
        if ((chg == null || negSums == null) || (i < 0 || i >= chg.length)) {
            return 50;
        }

        if ((i + 1) < n) {
            return 0;
        }

        float result;
        int head = i + 1 - n;

        // The plain window sum applies while negSums has at most n entries. For example, changes
        // -2, 3 and -1 with n = 3 give (2 + 1) / 3 = 1.
        if (negSums.size() <= n) {
            result = 0;
            for (int j = head; (j <= i) && (j < chg.length); ++j) {
                if (chg[j] < 0) {
                    result -= chg[j];
                }
            }
        } else {
            if (i - 1 >= negSums.size()) {
                return 50;
            }

            // In the smoothed step a rise adds nothing, and a zero or negative change adds its
            // magnitude, -chg[i].
            if (chg[i] > 0) {
                result = negSums.get(i - 1) * (n - 1);
            } else {
                result = negSums.get(i - 1) * (n - 1) - chg[i];
            }
        }

        return result / (float) n;
    }

    /**
     * <li>说明：  获取指标序列。
     * @param period
     * @return
     */
    public List<Float> getSeries(int period) {
        // Returns the live inner list, not a copy, or null when period matches none of the current
        // periods.
        if (ratios != null) {
            for (int i = 0; i < periods.length; ++i) {
                if (period == periods[i]) {
                    return ratios.get(i);
                }
            }
            
            return null;
        }

        return null;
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

    /**
     * <li>说明：获取指定参数和指定序号下的指标值。
     *
     * @param period   参数值
     * @param position 序号
     * @return
     */
    public float getValue(int period, int position) {
        List<Float> values = getSeries(period);
        // An unknown period or an out-of-range position reads as 0, unlike the neutral 50 used
        // inside the calculation.
        if (values == null || position < 0 || position >= values.size()) {
            return 0;
        }

        return values.get(position);
    }

    /**
     * <li>说明：获取指标指定区间内的最大值。
     *
     * @param period   参数
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getSmoothedValue(int period, int position, int end) {
        // With no series the maximum defaults to 100, the top of the ratio's range. Otherwise
        // SeriesStatistics.max scans getSeries(period) from position to end.
        if (ratios == null || ratios.size() <= 0) {
            return 100;
        }

        return SeriesStatistics.max(getSeries(period), position, end).floatValue();
    }

    /**
     * <li>说明：获取指标指定区间内的最小值。
     *
     * @param period   参数
     * @param position 起始序号
     * @param end      结束序号
     * @return
     */
    public float getDeviation(int period, int position, int end) {
        // With no series the minimum defaults to 0, the bottom of the range. Otherwise
        // SeriesStatistics.min scans the same span.
        if (ratios == null || ratios.size() <= 0) {
            return 0;
        }

        return SeriesStatistics.min(getSeries(period), position, end).floatValue();
    }
}
