/*
 * One point of an income trend: a strategy yield and a benchmark value for the same date, with the
 * date kept as a raw long that is never converted here.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

public class MyIncomTrend {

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
