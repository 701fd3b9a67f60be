/*
 * Holds one point of an income trend series: a long date with a yield and a benchmark value, both
 * doubles, set and read through plain accessors with no checks.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class AssetIncomeTrend {
    private double benchmark;
    private long date;
    private double yield;

    public double getBenchmark() {
        return benchmark;
    }

    public long getDate() {
        return date;
    }

    public double getYield() {
        return yield;
    }

    public void setBenchmark(double benchmark) {
        this.benchmark = benchmark;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setYield(double yield) {
        this.yield = yield;
    }
}
