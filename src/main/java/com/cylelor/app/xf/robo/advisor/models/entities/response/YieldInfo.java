/*
 * Holds a benchmark value, a yield value and a date as a long, with value equality over all three.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class YieldInfo {
    private double benchmark;
    private double yield;
    private long date;

    protected boolean canEqual(Object other) {
        return other instanceof YieldInfo;
    }

    public boolean equals(Object o) {
        if (o == this) return true;

        if (!(o instanceof YieldInfo)) return false;

        YieldInfo other = (YieldInfo) o;
        if (!other.canEqual(this)) return false;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
        // doubleToLongBits in hashCode.
        if (Double.compare(getBenchmark(), other.getBenchmark()) != 0) return false;
        if (Double.compare(getYield(), other.getYield()) != 0) return false;
        return getDate() == other.getDate();
    }

    public int hashCode() {
        int result = 1;
        long $benchmark = Double.doubleToLongBits(getBenchmark());
        result = result * 59 + (int) ($benchmark ^ $benchmark >>> 32);
        long $yield = Double.doubleToLongBits(getYield());
        result = result * 59 + (int) ($yield ^ $yield >>> 32);
        // The long date is folded like the doubles, by XOR of its high and low 32 bits; e.g. with
        // both doubles at 0.0 and date 1, the result is ((1*59)*59)*59+1 = 205380.
        long $date = getDate();
        return result * 59 + (int) ($date ^ $date >>> 32);
    }

    public double getBenchmark() {
        return this.benchmark;
    }

    public double getYield() {
        return this.yield;
    }

    public long getDate() {
        return this.date;
    }

    public void setBenchmark(double benchmark) {
        this.benchmark = benchmark;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String toString() {
        return "YieldInfo(benchmark=" + getBenchmark() + ", yield=" + getYield() + ", date=" + getDate() + ")";
    }
}
